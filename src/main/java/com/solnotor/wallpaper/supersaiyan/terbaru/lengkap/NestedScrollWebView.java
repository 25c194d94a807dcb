/*
 * A WebView subclass that adds nothing to WebView, with the plain constructor and the AttributeSet
 * one used when it is inflated from a layout.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that ExtendedWebView builds on.
 */
public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context) {
        super(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
