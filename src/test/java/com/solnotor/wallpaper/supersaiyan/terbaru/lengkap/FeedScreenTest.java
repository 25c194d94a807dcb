/*
 * Robolectric tests for a feed screen's behaviour around refreshes and its controls. They cover
 * fetching again from the menu, by pulling down, and on resume once the last update is over five
 * minutes old. They check that the spinner shows while the service runs, even when the server
 * never answers. They check the share button of a grid cell with and without a title, and the
 * navigation dialog that lists the screens and opens the chosen one.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import feedserver.FeedServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedScreenTest extends FeedTestBase {
    /**
     * A null selection writes last_update on every channel row, making the screen see its last
     * refresh at that time, or as never done when "" is passed.
     */
    private static void setLastUpdate(String lastUpdate) {
        final ContentValues values = new ContentValues();
        values.put("last_update", lastUpdate);
        RuntimeEnvironment.getApplication().getContentResolver()
                .update(FeedContract.ChannelsTable.CONTENT_URI, values, null, null);
    }

    @Test
    public void refreshFetchesAgainByMenuByPullAndAfterFiveMinutes() throws Exception {
        addPhotos("Flickr5477", "one");
        final ActivityController<Flickr5477> controller = Robolectric.buildActivity(Flickr5477.class).setup();
        final Flickr5477 screen = controller.get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertTrue(runStartedService());
        // The first load shows one cell.
        waitForGrid(grid, 1);

        addPhotos("Flickr5477", "two");
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh, 0);
        assertTrue(runStartedService());
        waitForGrid(grid, 2);

        addPhotos("Flickr5477", "three");
        // The pull-to-refresh listener is read from SwipeRefreshLayout's private field so that
        // onRefresh can be called as a pull would.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_container))).onRefresh();
        assertTrue(runStartedService());
        waitForGrid(grid, 3);

        controller.pause().resume();
        // Resuming right after a refresh starts no service.
        assertFalse(runStartedService());

        final Date sixMinutesAgo = new Date(System.currentTimeMillis() - 6 * 60 * 1000);
        setLastUpdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(sixMinutesAgo));
        controller.pause().resume();
        // A last update six minutes ago is past the five-minute mark, so resuming starts a
        // refresh.
        assertTrue(runStartedService());
    }

    @Test
    public void spinnerShowsWhileTheServiceRunsEvenWhenTheFeedFails() throws Exception {
        final ActivityController<Flickr5480> controller = Robolectric.buildActivity(Flickr5480.class).setup();
        final Flickr5480 screen = controller.get();
        final MenuItem spinner = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
        // The spinner is the refresh item's expanded action view; swipe is the pull-to-refresh
        // container.
        final SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);

        // The feed server takes the connection and never answers until the test closes it.
        stopFeedServer();
        final Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Built but not run, so onHandleIntent can run on its own thread while the test thread
        // watches the spinner.
        final RssService rssService = Robolectric.buildIntentService(RssService.class, service).create().get();
        final Thread running = new Thread(() -> rssService.onHandleIntent(service));
        // A backlog of 1 lets the request connect and then wait unanswered; closing the socket
        // makes the fetch fail, and the service ends.
        try (ServerSocket silent = new ServerSocket(FeedServer.DEFAULT_PORT, 1, InetAddress.getLoopbackAddress())) {
            running.start();
            // The spinner shows while the service is blocked.
            waitFor(spinner::isActionViewExpanded);
        }
        running.join();
        // Once the failed run finishes, the spinner collapses.
        waitFor(() -> !spinner.isActionViewExpanded());

        setLastUpdate("");
        controller.pause().resume();
        // An empty last update makes the resume start a refresh, and the swipe spinner shows until
        // the service has run.
        assertTrue(swipe.isRefreshing());
        assertTrue(runStartedService());
        assertFalse(swipe.isRefreshing());
        assertFalse(spinner.isActionViewExpanded());
    }

    @Test
    public void shareButtonOfACellSharesTitleAndLink() throws Exception {
        addPhotos("Flickr5481", "sunset");
        final Flickr5481 screen = Robolectric.buildActivity(Flickr5481.class).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertTrue(runStartedService());
        waitForGrid(grid, 1);

        final TextView share = (TextView) grid.getChildAt(0).findViewById(R.id.share);
        assertEquals("Share", share.getText().toString());
        share.performClick();
        final String link = "http://localhost:8777/Flickr5481/sunset.png";
        // A titled item is shared as "title: link".
        assertEquals("sunset: " + link, sharedText());

        final ContentValues untitled = new ContentValues();
        untitled.put("channel_id", 1);
        untitled.put("title", "");
        untitled.put("link", "http://localhost:8777/Flickr5481/untitled.png");
        screen.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, untitled);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.share).performClick();
        // An empty title shares the link alone.
        assertEquals("http://localhost:8777/Flickr5481/untitled.png", sharedText());

        // The same values are reused with the title column left out, so this item's title is null.
        untitled.remove("title");
        untitled.put("link", "http://localhost:8777/Flickr5481/no-title.png");
        screen.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, untitled);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).findViewById(R.id.share).performClick();
        assertEquals("http://localhost:8777/Flickr5481/no-title.png", sharedText());
    }

    /**
     * The next started activity must be a chooser wrapping an ACTION_SEND intent; returns that
     * intent's text.
     */
    private static String sharedText() {
        final Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void navigationButtonListsTheScreensAndOpensTheChosenOne() {
        final Flickr5477 screen = Robolectric.buildActivity(Flickr5477.class).setup().get();
        // Removes the service this screen started, so the later lookup finds the service of the
        // screen the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        shadowOf(screen).clickMenuItem(android.R.id.home);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(10, shadowOf(dialog).getItems().length);
        // The dialog lists ten screens; index 2 reads "Wallpapers 3".
        assertEquals("Wallpapers 3", shadowOf(dialog).getItems()[2].toString());
        shadowOf(dialog).clickOnItem(2);

        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Flickr5479.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(Flickr5479.class, opened).setup();
        final Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Setting up the opened screen starts the service for its own feed.
        assertEquals("http://localhost:8777/Flickr5479/rss.xml", service.getStringExtra("URL"));
    }
}
