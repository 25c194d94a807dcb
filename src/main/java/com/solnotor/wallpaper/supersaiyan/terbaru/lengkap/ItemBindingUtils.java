package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.widget.ImageView;

/**
 * Binds an item's data into its views.
 */
public interface ItemBindingUtils {
    /**
     * Shows the photo at the URL in the view once it is fetched.
     */
    void bindImage(ImageView imageView, String url);
}
