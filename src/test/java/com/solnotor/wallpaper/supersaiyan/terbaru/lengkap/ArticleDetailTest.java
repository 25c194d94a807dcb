/*
 * Robolectric tests for the article pager screen, RSSClassicContentActivity. The open helper fills
 * channel 1 by running RssService against the local feed for Flickr5696 (photos a and b), adds one
 * item stamped long before that refresh, and launches the screen at position 1 with the extras the
 * feed list would pass. Tests check the title, relative time, web content, share text and up
 * navigation of a page, in-app link loading with reload, limiting pages to the last refresh, and
 * fallbacks when the title, link or up intent is missing. WideWebView drives WebViewPager's choice
 * between scrolling a page and turning it.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

public class ArticleDetailTest extends FeedTestBase {
    /**
     * The port the local feed server listens on; the feed and its photo links all sit under this
     * base.
     */
    private static final String FEED = "http://localhost:8777/Flickr5696/";

    /**
     * Fills channel 1 from Flickr5696's feed and opens the article screen at the second item with
     * the extras that RSSActivityBase.onItemClick sets.
     */
    private RSSClassicContentActivity open(boolean openLinkInApp, boolean onlyShowItemsInFeed, int pages)
            throws Exception {
        addPhotos("Flickr5696", "a", "b");
        // Backdates b.png by two hours; the first test expects its page to read "2 hours ago".
        new File(photos, "Flickr5696/b.png").setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
        final Context app = RuntimeEnvironment.getApplication();
        final ContentValues channel = new ContentValues();
        channel.put("link", FEED + "rss.xml");
        // The refresh and the screen both address channel 1, the id this first insert is expected
        // to get.
        app.getContentResolver().insert(FeedContract.ChannelsTable.CONTENT_URI, channel);

        final Intent refresh = new Intent(app, RssService.class).putExtra("URL", FEED + "rss.xml")
                .putExtra("CHANNEL_ID", 1L).putExtra("MEDIA_SUPPORT", true);
        // Runs the service's work synchronously on the test thread, so the items exist before the
        // screen opens.
        Robolectric.buildIntentService(RssService.class, refresh).create().handleIntent();

        // an item that an earlier refresh stamped and this one did not
        final ContentValues stale = new ContentValues();
        stale.put("channel_id", 1);
        stale.put("title", "z");
        stale.put("link", FEED + "z.png");
        // Older than the refresh stamp, so this row counts as not in the feed: three pages without
        // the filter, two with it.
        stale.put("last_update", "2000-01-01 00:00:00");
        app.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, stale);

        final Intent intent = new Intent(app, RSSClassicContentActivity.class);
        // Position 1 is the second item, b.
        intent.putExtra("POSITION", 1);
        intent.putExtra("CHANNELID", 1L);
        intent.putExtra("FEED_LIST_ACTIVITY_TITLE", "Wallpapers 8");
        intent.putExtra("OPEN_LINK_IN_APP", openLinkInApp);
        // The up intent the home button should start.
        intent.putExtra("UP_INTENT", ActivityIntents.createIntent(app, Flickr5696.class));
        intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", onlyShowItemsInFeed);
        final RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class, intent)
                .setup().get();
        final ViewPager pager = detail.findViewById(R.id.pager);
        // pages is 3 or 2, depending on whether the stale row is filtered out.
        waitFor(() -> pager.getAdapter().getCount() == pages);
        // The menu is rebuilt and the main looper drained so that items such as refresh reflect
        // the page now shown.
        detail.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return detail;
    }

    /**
     * Asserts that the pager sits on position 1; instantiateItem hands back that position's
     * fragment, whose view is the page.
     */
    private static View shownPage(RSSClassicContentActivity detail) {
        final ViewPager pager = detail.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
    }

    private static Menu menu(RSSClassicContentActivity detail) {
        // The menu lives on the toolbar, not on the action bar.
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void pagesShowTitleTimeAndSummaryThenShareAndGoUp() throws Exception {
        final RSSClassicContentActivity detail = open(false, false, 3);
        final View page = shownPage(detail);

        assertEquals("Wallpapers 8", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("b", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("2 hours ago", ((TextView) page.findViewById(R.id.time)).getText().toString());
        final ShadowWebView web = shadowOf((ExtendedWebView) page.findViewById(R.id.webview));
        // When links are not opened in the app, the web view gets an HTML snippet holding the
        // item's image.
        assertEquals("<img src=\"" + FEED + "b.png\"/>", web.getLastLoadDataWithBaseURL().data);
        // Without in-app links there is nothing to reload, so no refresh item is offered.
        assertNull(menu(detail).findItem(R.id.refresh));

        menu(detail).performIdentifierAction(R.id.share, 0);
        // The share text is "title: link".
        assertEquals("b: " + FEED + "b.png", shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Home starts the activity named by UP_INTENT.
        assertEquals(Flickr5696.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkOpensInTheAppAndRefreshReloadsIt() throws Exception {
        final RSSClassicContentActivity detail = open(true, false, 3);
        final ShadowWebView web = shadowOf((ExtendedWebView) shownPage(detail).findViewById(R.id.webview));
        // With OPEN_LINK_IN_APP set, the web view loads the item's link itself, and refresh
        // reloads it exactly once.
        assertEquals(FEED + "b.png", web.getLastLoadedUrl());

        menu(detail).performIdentifierAction(R.id.refresh, 0);
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void onlyItemsOfTheLastRefreshArePagedWhenAsked() throws Exception {
        // The stale row is dropped, leaving two pages; position 1 is still b.
        final RSSClassicContentActivity detail = open(false, true, 2);
        assertEquals("b", ((TextView) shownPage(detail).findViewById(R.id.title)).getText().toString());
    }

    /**
     * The rows are inserted directly, one without a title and one without a link, and no refresh
     * runs.
     */
    @Test
    public void itemsWithoutTitleOrLinkAndUpWithoutAnUpIntent() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final ContentValues untitled = new ContentValues();
        untitled.put("channel_id", 1);
        untitled.put("link", FEED + "a.png");
        app.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, untitled);
        final ContentValues unlinked = new ContentValues();
        unlinked.put("channel_id", 1);
        unlinked.put("title", "b");
        app.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, unlinked);

        final Intent intent = new Intent(app, RSSClassicContentActivity.class).putExtra("POSITION", 1)
                .putExtra("CHANNELID", 1L).putExtra("OPEN_LINK_IN_APP", true);
        final RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class, intent)
                .setup().get();
        final ViewPager pager = detail.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        detail.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The shown page is the item without a link, so even with OPEN_LINK_IN_APP there is no
        // refresh item.
        assertNull(menu(detail).findItem(R.id.refresh));

        pager.setCurrentItem(0, false);
        menu(detail).performIdentifierAction(R.id.share, 0);
        // With no title, only the link is shared, with no "title: " prefix.
        assertEquals(FEED + "a.png", shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Without an UP_INTENT, home starts nothing and finishes the screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }

    /**
     * Content 1000 px wide in a 400 px view, scrolled to a set offset.
     */
    public static class WideWebView extends ExtendedWebView {
        /**
         * Left package-private so the test can set the scroll position it reports.
         */
        int offset;

        public WideWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * A range of 1000 with an extent of 400 leaves 600 px of scroll.
         */
        @Override protected int computeHorizontalScrollRange() { return 1000; }
        @Override protected int computeHorizontalScrollExtent() { return 400; }
        @Override protected int computeHorizontalScrollOffset() { return offset; }
    }

    @Test
    public void aWidePageScrollsBeforeThePagerTurns() {
        final WideWebView web = new WideWebView(RuntimeEnvironment.getApplication(), null);
        assertTrue(web.canScrollHorizontallyBy(1));
        assertFalse(web.canScrollHorizontallyBy(-1));
        // Per the asserts, 598 still has room to the right and 599 counts as the right edge.
        web.offset = 598;
        assertTrue(web.canScrollHorizontallyBy(1));
        web.offset = 599;
        assertFalse(web.canScrollHorizontallyBy(1));
        assertTrue(web.canScrollHorizontallyBy(-1));

        final WebViewPager pager = new WebViewPager(RuntimeEnvironment.getApplication());
        // The view needs bounds containing the point (200, 200), because the pager only asks a
        // child under the touch point.
        pager.addView(web);
        web.setRight(400);
        web.setBottom(400);
        // A drag to the left (dx < 0) asks the page to scroll right: it can't at offset 599 ...
        assertFalse(pager.canScroll(pager, false, -50, 200, 200));
        // ... but a drag to the right scrolls the page back, so the pager does not turn.
        assertTrue(pager.canScroll(pager, false, 50, 200, 200));
        // Halfway along there is room to the right again, so a left drag scrolls the page.
        web.offset = 300;
        assertTrue(pager.canScroll(pager, false, -50, 200, 200));
    }
}
