/*
 * Loads a photo into an ImageView without blocking the UI. bindImage clears the view and records
 * the wanted URL in its tag, and a pool thread downloads and decodes the bitmap. The result is
 * posted back through a main-looper Handler, which shows it only if the view still wants that URL.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and decodes photos off the main thread, then shows them on it.
 */
public class DefaultItemBindingUtils implements ItemBindingUtils {
    private static final String TAG = "DefaultItemBindingUtils";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void bindImage(final ImageView imageView, final String url) {
        // The tag marks the photo the view wants now; a recycled view drops earlier photos.
        imageView.setTag(url);
        imageView.setImageDrawable(null);

        // A null or empty URL leaves the view blank and fetches nothing.
        if (url == null || url.equals("")) {
            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;

                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data that is not an image; that case and a
                    // failed download both leave the view blank.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.w(TAG, "Cannot load " + url, e);
                }

                final Bitmap photo = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound to another URL meanwhile, this late result is
                        // dropped so an older photo cannot replace the current one.
                        if (photo != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(photo);
                        }
                    }
                });
            }
        });
    }
}
