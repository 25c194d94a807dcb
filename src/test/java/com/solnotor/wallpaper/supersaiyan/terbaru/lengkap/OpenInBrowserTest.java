/*
 * Drives a feed screen whose items open their link in the browser, with one photo served. It
 * checks the two outcomes of a tap: a VIEW intent carrying the photo's URL, then a toast when no
 * activity can take that intent. The shared base class supplies the served folder, the service
 * runner and the grid wait.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OpenInBrowserTest extends FeedTestBase {
    /**
     * A feed screen whose items open in the browser; the ten screens of the app open their detail.
     */
    public static class BrowserFeedScreen extends RSSActivityBase {
        /**
         * OPEN_BROWSER makes a tap start a VIEW intent for the item link instead of the detail
         * class named below.
         */
        @Override protected int getLinkAction() { return LinkAction.OPEN_BROWSER; }
        @Override protected void prepareLaunch(Intent intent) { }
        /**
         * The test writes its photo into the Flickr5694 folder and expects links under
         * /Flickr5694/, so this URL and that folder have to name the same feed.
         */
        @Override protected String getFeedUrl() { return getString(R.string.Flickr5694_rss_feed_url); }
        @Override protected String getAnalyticsType() { return "RSS Photo Feed"; }
        @Override protected String getAnalyticsTitle() { return "Browser"; }
        @Override protected void onFeedStopped() { }
        @Override protected void onFeedStarting() { }
        @Override protected Class<?> getDetailClass() { return RSSPhotoContentActivity.class; }
        @Override protected Intent getUpIntent() { return null; }
        @Override protected int getThemeResourceId() { return R.style.ActivityTheme_Flickr5694; }
        @Override protected RecyclerView.Adapter createAdapter() { return new PhotoGridAdapter(this, this, this, "1:1"); }
        @Override protected float getDecorationSize() { return 0; }
        @Override protected int getDecorationType() { return 0; }
        @Override protected boolean getHandleCustomWindowColor() { return false; }
        @Override protected int getLayoutColumns() { return 2; }
        @Override protected boolean getLayoutMatchNaturalSpanSize() { return false; }
        @Override protected float getLayoutMaxSpanSize() { return 0; }
        @Override protected int getLayoutMaxSpansLandscape() { return 2; }
        @Override protected int getLayoutMaxSpansPortrait() { return 2; }
        @Override protected float getLayoutMinSpanSize() { return 0; }
        @Override protected int getLayoutMinSpans() { return 2; }
        @Override protected int getLayoutStyle() { return 1; }
        @Override public ItemBindingUtils getItemBindingUtils() { return new DefaultItemBindingUtils(); }
        @Override public String[] getParentClassNamesArray() { return new String[0]; }
        @Override protected boolean isParentReachable() { return false; }
        /**
         * The layout has to contain recycler_view, because the test looks the grid up by that id.
         */
        @Override protected void setContentView() { setContentView(R.layout.photo_feed_main); }
    }

    @Test
    public void itemClickOpensTheLinkInTheBrowserOrToastsWithoutOne() throws Exception {
        addPhotos("Flickr5694", "lake");
        // setup() takes the screen through create, start and resume. The feed load it asks for is
        // only queued as a started service, so nothing reaches the grid yet.
        final BrowserFeedScreen screen = Robolectric.buildActivity(BrowserFeedScreen.class).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // This runs the queued feed load. Without it the grid stays empty and waitForGrid times
        // out.
        runStartedService();
        // One cell, for the single photo "lake" added above, with its image decoded.
        waitForGrid(grid, 1);

        grid.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue, so the second tap below starts
        // from an empty queue.
        final Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The item link is the image URL itself: the request's Host header, then the folder, then
        // the file name.
        assertEquals("http://localhost:8777/Flickr5694/lake.png", view.getDataString());

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // for an intent that nothing resolves. The same tap then has no browser to go to, and the
        // screen has to report it with the error_loading_url toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).performClick();
        assertEquals(screen.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }
}
