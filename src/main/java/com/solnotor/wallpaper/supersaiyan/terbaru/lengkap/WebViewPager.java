package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that lets a wide page scroll before it turns the page.
 */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A drag of dx to the right moves the content left, so the web view is asked about -dx.
        if (v instanceof ExtendedWebView) {
            return ((ExtendedWebView) v).canScrollHorizontallyBy(-dx);
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
