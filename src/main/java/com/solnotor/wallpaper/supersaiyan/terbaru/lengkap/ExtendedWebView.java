/*
 * Adds one check to the nested-scroll web view: whether the page can still scroll sideways in a
 * direction, using the view's computed horizontal scroll offset, range and extent.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedWebView extends NestedScrollWebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the content can still scroll horizontally in the given direction
     * (negative for left, otherwise right).
     */
    public final boolean canScrollHorizontallyBy(int direction) {
        final int scrollOffset = computeHorizontalScrollOffset();
        final int scrollRange = computeHorizontalScrollRange()
                - computeHorizontalScrollExtent();

        if (scrollRange == 0) {
            return false;
        } else if (direction < 0) {
            return scrollOffset > 0;
        }

        // Scrolling right stops one pixel early: with range 1000 and extent 400, scrollRange is
        // 600, so offset 599 already returns false.
        return scrollOffset < scrollRange - 1;
    }
}
