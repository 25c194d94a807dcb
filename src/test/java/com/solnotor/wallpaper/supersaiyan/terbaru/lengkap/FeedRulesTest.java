/*
 * Robolectric tests for the rules under the feed screens. They cover DateUtils' timestamp format,
 * RSS date parsing and relative times. They check that channels are kept once per link and items
 * are updated rather than duplicated by link. They test refresh stamping, removing items a refresh
 * did not stamp, and the finishing broadcast after a failed fetch. Grid column counts are checked
 * across screen sizes.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

public class FeedRulesTest extends FeedTestBase {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void datesRoundTripParseRssAndRejectOtherText() {
        final String now = DateUtils.getCurrentTimestamp();
        // A local timestamp to the second, such as 2023-11-14 22:13:20.
        assertTrue(now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Formatting the parsed value with the same pattern must give back the same text.
        assertEquals(now, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(DateUtils.parseDate(now)));

        assertEquals(1700000000000L, DateUtils.parseDate("Tue, 14 Nov 2023 22:13:20 GMT").getTime());
        // 23:13:20 at +0100 is the same instant as 22:13:20 GMT, so both dates parse to one value.
        assertEquals(1700000000000L, DateUtils.parseDate("14 Nov 2023 23:13:20 +0100").getTime());

        assertNull(DateUtils.parseDate("yesterday"));
        // Text that is not a date, or a date followed by more text, gives null rather than a
        // partial parse.
        assertNull(DateUtils.parseDate("2023-11-14 22:13:20 and more"));

        assertEquals("5 minutes ago", DateUtils.formatRelativeTime(new Date(1700000000000L),
                new Date(1700000000000L + 5 * 60 * 1000)));
    }

    /**
     * The title is set to the link too; returns the URI the provider answers with.
     */
    private Uri addChannel(String link) {
        final ContentValues channel = new ContentValues();
        channel.put("title", link);
        channel.put("link", link);
        return resolver.insert(FeedContract.ChannelsTable.CONTENT_URI, channel);
    }

    private int count(Uri uri, String selection) {
        final Cursor cursor = resolver.query(uri, null, selection, null, null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Runs the service synchronously with media support on, so media_link and thumb are filled.
     */
    private static void refresh(long channelId, String feed, boolean removeItemsNotInFeed) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class);
        intent.putExtra("URL", "http://localhost:8777/" + feed + "/rss.xml");
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("MEDIA_SUPPORT", true);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent();
    }

    @Test
    public void channelsAreKeptOnceByLinkAndItemsUpdatedByLink() throws Exception {
        final Uri first = addChannel("http://localhost:8777/a/rss.xml");
        // Inserting a link that is already stored returns the existing row's URI rather than
        // adding one.
        assertEquals(first, addChannel("http://localhost:8777/a/rss.xml"));
        assertEquals(1, count(FeedContract.ChannelsTable.CONTENT_URI, null));
        assertEquals(1, count(first, null));

        addPhotos("a", "one", "two");
        refresh(1, "a", false);
        refresh(1, "a", false);
        // Two refreshes of a two-item feed still leave two rows, because storeItem updates by
        // channel and link.
        assertEquals(2, count(FeedContract.ItemsTable.CONTENT_URI, null));
        // With media support, the photo URL lands in both media_link and thumb.
        assertEquals(1, count(FeedContract.ItemsTable.CONTENT_URI,
                "title = 'one' AND media_link = 'http://localhost:8777/a/one.png' AND thumb = media_link"));
    }

    @Test
    public void refreshStampsItemsDropsUnstampedOnesAndEndsAlsoOnFailure() throws Exception {
        addChannel("http://localhost:8777/b/rss.xml");
        final ContentValues old = new ContentValues();
        old.put("channel_id", 1);
        old.put("link", "http://localhost:8777/b/gone.png");
        old.put("last_update", "2000-01-01 00:00:00");
        // Stamped long before any refresh, and absent from the feed.
        resolver.insert(FeedContract.ItemsTable.CONTENT_URI, old);

        addPhotos("b", "kept");
        refresh(1, "b", true);
        // The refresh time RssService saved for channel 1.
        final String refreshTime = RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.RssRefreshDates", Context.MODE_PRIVATE)
                .getString("1", null);
        assertEquals(1, count(FeedContract.ItemsTable.CONTENT_URI, "last_update = '" + refreshTime + "'"));
        // The old row is gone and only the feed's one item is left.
        assertEquals(1, count(FeedContract.ItemsTable.CONTENT_URI, null));

        // A feed the server does not have: the fetch fails, so nothing is deleted and the row
        // stays.
        refresh(1, "missing", true);
        assertEquals(1, count(FeedContract.ItemsTable.CONTENT_URI, null));
        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        final Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.intent.action.FEED_PROCESSED", last.getAction());
        assertEquals("http://localhost:8777/missing/rss.xml", last.getStringExtra("URL"));
        // The default of true makes sure the extra really is false, not just missing.
        assertFalse(last.getBooleanExtra("STARTING", true));
    }

    private static int columns(String qualifiers) {
        // Qualifiers must be set before the activity is built for its layout to use them.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Robolectric.buildActivity(Flickr5477.class).setup().get().getSpanCount();
    }

    @Test
    public void gridColumnsFollowTheScreenWidthWithinTheLayoutBounds() {
        assertEquals(4, columns("w320dp-h480dp-port"));
        assertEquals(5, columns("w1000dp-h600dp-land"));
        // Both landscape widths give 5 columns, and both portrait ones give 4.
        assertEquals(5, columns("w2000dp-h900dp-land"));
        assertEquals(4, columns("w800dp-h1200dp-port"));
    }
}
