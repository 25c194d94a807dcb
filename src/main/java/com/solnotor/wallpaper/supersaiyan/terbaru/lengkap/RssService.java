/*
 * Refreshes one channel's items from an RSS 2.0 feed named by the intent. onHandleIntent announces
 * the start, opens an HTTP connection and hands the stream to parseFeed. parseFeed walks the XML
 * with a pull parser and builds one ContentValues per item element, and storeItem writes each one
 * by updating the row with the same channel and link or inserting a new one. Every item of one run
 * carries a single refresh timestamp, which is also saved per channel and, when asked, used to
 * delete rows this run did not stamp.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a channel's RSS 2.0 feed into the feed database. Broadcasts FEED_STARTING before and
 * FEED_PROCESSED after, also when the feed cannot be fetched.
 */
public class RssService extends IntentService
{
	private static final String TAG = "RssService";
	/**
	 * Broadcast actions are this prefix followed by FEED_STARTING or FEED_PROCESSED.
	 */
	private static final String ACTION_PREFIX = "com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.intent.action.";
	/**
	 * With namespace processing on, elements are matched on this URI plus the local names encoded,
	 * content and thumbnail.
	 */
	private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";

	public RssService()
	{
		super("RssService");
	}

	@Override
	protected void onHandleIntent(final Intent intent)
	{
		final String url = intent.getStringExtra("URL");
		// A missing CHANNEL_ID gives -1; a missing MEDIA_SUPPORT turns off media_link and thumb.
		final long channelId = intent.getLongExtra("CHANNEL_ID", -1);
		final boolean mediaSupport = intent.getBooleanExtra("MEDIA_SUPPORT", false);

		broadcast("FEED_STARTING", url, true);

		// Every item this refresh reads is stamped with its time.
		final String refreshTime = DateUtils.getCurrentTimestamp();

		// Covers a bad URL, connection failure, timeouts, any status other than 200 and malformed
		// XML. Items stored before a failure stay, but the refresh date and the deletion are
		// skipped.
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// In milliseconds: 15 s to connect and 30 s between reads.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);

			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);

				final InputStream in = connection.getInputStream();
				parseFeed(in, channelId, mediaSupport, refreshTime);
			}
			finally {
				// In a finally block, so the connection is released even when parsing throws.
				connection.disconnect();
			}

			// Written only after a full parse, keyed by the channel id as text.
			getSharedPreferences("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.RssRefreshDates",
					Context.MODE_PRIVATE).edit().putString(Long.toString(channelId), refreshTime).apply();

			// The timestamps are compared as text, so this relies on their yyyy-MM-dd HH:mm:ss
			// form sorting in time order. For example, a row stamped 2000-01-01 00:00:00 is
			// removed.
			if (intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false))
				getContentResolver().delete(FeedContract.ItemsTable.CONTENT_URI,
						"channel_id = ? AND (last_update IS NULL OR last_update < ?)",
						new String [] { Long.toString(channelId), refreshTime });
		}
		catch (final IOException | XmlPullParserException e) {
			// Logged and swallowed, so the finishing broadcast below is always sent.
			Log.w(TAG, "Cannot refresh " + url, e);
		}

		broadcast("FEED_PROCESSED", url, false);
	}

	private void broadcast(final String action, final String url, final boolean starting)
	{
		final Intent intent = new Intent(ACTION_PREFIX + action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Restricts delivery to this app's own receivers.
		intent.setPackage(getPackageName());
		intent.putExtra("URL", url);
		intent.putExtra("STARTING", starting);
		sendBroadcast(intent);
	}

	private void parseFeed(final InputStream in, final long channelId, final boolean mediaSupport,
			final String refreshTime) throws IOException, XmlPullParserException
	{
		final XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		// A null encoding lets the parser take it from the XML declaration.
		parser.setInput(in, null);

		// Stays null outside an item element, so the channel's own title and link are ignored.
		ContentValues item = null;

		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				final String name = parser.getName();
				final String ns = parser.getNamespace();

				if (ns.equals("") && name.equals("item")) {
					// Title and link start as empty strings, so an item lacking them still has
					// both columns set. Every link-less item in a channel then shares the key "".
					item = new ContentValues();
					item.put("title", "");
					item.put("link", "");
				}
				else if (item == null) {
					continue;
				}
				else if (ns.equals("") && (name.equals("title") || name.equals("link") || name.equals("description"))) {
					// The column name equals the element name; nextText reads up to the matching
					// end tag.
					item.put(name, parser.nextText().trim());
				}
				else if (ns.equals("") && name.equals("pubDate")) {
					// Stored as raw text, unparsed.
					item.put("pubdate", parser.nextText().trim());
				}
				else if (ns.equals(CONTENT_NS) && name.equals("encoded")) {
					// Unlike the other text fields, this one is kept untrimmed.
					item.put("content", parser.nextText());
				}
				else if (mediaSupport && ((ns.equals(MEDIA_NS) && name.equals("content"))
						|| (ns.equals("") && name.equals("enclosure")))) {
					// The first media:content or enclosure wins. Because nextText is not called
					// here, the parser goes on into child elements, such as a media:thumbnail
					// inside media:content.
					if (!item.containsKey("media_link"))
						item.put("media_link", parser.getAttributeValue(null, "url"));
				}
				else if (mediaSupport && ns.equals(MEDIA_NS) && name.equals("thumbnail")) {
					if (!item.containsKey("thumb"))
						item.put("thumb", parser.getAttributeValue(null, "url"));
				}
			}
			else if (event == XmlPullParser.END_TAG && item != null && parser.getNamespace().equals("")
					&& parser.getName().equals("item")) {
				// Each item is written as soon as its end tag is read, so a later parse error
				// leaves the earlier items stored.
				storeItem(item, channelId, refreshTime);
				item = null;
			}
		}
	}

	/**
	 * Updates the channel's item with the same link, or adds it.
	 */
	private void storeItem(final ContentValues item, final long channelId, final String refreshTime)
	{
		final ContentResolver cr = getContentResolver();
		// Added to the caller's values, so the update and the insert both carry the channel and
		// the stamp.
		item.put("channel_id", channelId);
		item.put("last_update", refreshTime);

		final String [] args = new String [] { Long.toString(channelId), item.getAsString("link") };

		// An insert happens only when no row of this channel has the link. A second refresh of the
		// same feed therefore updates its rows rather than adding copies.
		if (cr.update(FeedContract.ItemsTable.CONTENT_URI, item, "channel_id = ? AND link = ?", args) == 0)
			cr.insert(FeedContract.ItemsTable.CONTENT_URI, item);
	}
}
