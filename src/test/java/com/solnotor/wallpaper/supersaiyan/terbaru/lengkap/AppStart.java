package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import feedserver.FeedServer;

/**
 * Starts the app as its launcher does: Flickr5477 under Robolectric, its feed served by the stub
 * feed server from the folder given as -Dphotos (by default ./photos, the feed's photos in
 * photos/Flickr5477). Prints what the screen shows. Not one of the tests: run it with
 * mvn -q test -Dtest=AppStart -Dphotos=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        final File photos = new File(System.getProperty("photos", "photos")).getAbsoluteFile();
        final FeedServer server = new FeedServer(photos, FeedServer.DEFAULT_PORT);
        server.start();

        try {
            final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            final Flickr5477 screen = (Flickr5477) Robolectric.buildActivity(Flickr5477.class, launch).setup().get();

            // The feed screen starts RssService; run it as Android would, then let the loads land.
            final Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildIntentService(RssService.class, service).create().handleIntent();
            }
            for (int i = 0; i < 300; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            final RecyclerView grid = screen.findViewById(R.id.recycler_view);
            final Cursor items = screen.getContentResolver().query(FeedContract.ItemsTable.CONTENT_URI,
                    new String[] { "title", "media_link" }, null, null, "_id");

            System.out.println("Screen: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle()
                    + " (feed " + screen.getString(R.string.Flickr5477_rss_feed_url) + ", photos from " + photos + ")");
            System.out.println("Grid: " + grid.getAdapter().getItemCount() + " photos, "
                    + ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
            for (int i = 0; items.moveToNext(); i++) {
                final ImageView photo = i < grid.getChildCount()
                        ? (ImageView) grid.getChildAt(i).findViewById(R.id.photo) : null;
                final Drawable shown = photo == null ? null : photo.getDrawable();
                System.out.println("  " + items.getString(0) + "  " + items.getString(1) + "  "
                        + (shown == null ? "(not on screen)" : "shown " + shown.getIntrinsicWidth() + "x"
                        + shown.getIntrinsicHeight()));
            }
            items.close();
        } finally {
            server.stop();
        }
    }
}
