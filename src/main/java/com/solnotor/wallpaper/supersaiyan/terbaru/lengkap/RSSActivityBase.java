/*
 * Lists one RSS channel's items in a recycler screen and keeps them fresh. refreshFeed makes sure
 * a channel row exists for the feed URL, decides from its last_update stamp whether to start
 * RssService, and registers a response receiver that stamps the row when the service reports
 * completion. A CursorLoader on the items table feeds the adapter through swapCursor, filtered on
 * the channelId that refreshFeed resolves. Broadcast receivers and the refreshPending flag drive
 * the refresh action view, which may be requested before the options menu exists. Subclasses
 * supply the feed URL, link behaviour, detail class, up intent, theme and analytics names.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends AndromoRecyclerActivity
		implements LoaderManager.LoaderCallbacks, PhotoGridAdapter.OnItemClickListener,
		        PhotoGridAdapter.OnItemShareListener
{
	/**
	 * Integer codes returned by getLinkAction() that onItemClick switches on; any other value
	 * makes a click do nothing.
	 */
	public static final class LinkAction
	{
		public static final int OPEN_DETAIL = 1;
		public static final int OPEN_IN_APP = 2;
		public static final int OPEN_BROWSER = 3;

		private static final int [] ALL_VALUES = new int [] { OPEN_DETAIL, OPEN_IN_APP, OPEN_BROWSER };

		/**
		 * Returns a copy so callers cannot alter the shared array.
		 */
		public static int [] values() { return ALL_VALUES.clone(); }

		protected LinkAction()
		{
			super();
		}
	}

	/**
	 * Index of this class in the activity_000_classes array, found in onCreate and passed to
	 * ActivityIntents.getActivityTitle; stays -1 when no entry matches.
	 */
	int activityIndex = -1;
	/**
	 * Static, so all instances share it; each onCreate overwrites it with its own getFeedUrl(),
	 * and both receivers compare broadcast URLs against it.
	 */
	private static String feedUrl;
	/**
	 * Channel row id, -1 until refreshFeed reads the row; used by the loader selection, the detail
	 * extras and the last_update updates.
	 */
	private long channelId = -1;
	private MenuItem refreshItem;
	/**
	 * Set when a refresh starts before the options menu has supplied refreshItem;
	 * onCreateOptionsMenu replays it.
	 */
	private boolean refreshPending;
	/**
	 * Non-null while a service refresh is awaited; refreshFeed does nothing while it is set, so
	 * the calls from onCreate and then onResume do not start two refreshes.
	 */
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;

	private void registerStartReceiver()
	{
		// The null check means repeated calls from onCreate and onResume register only one
		// receiver until onPause clears it.
		if (startReceiver == null) {
			final IntentFilter filter = new IntentFilter("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver();
			registerReceiver(startReceiver, filter);
		}
	}

	protected abstract int getLinkAction();
	protected abstract void prepareLaunch(final Intent intent);

	@Override
	public final void onItemClick(final Cursor item, final int position)
	{
		// Negative positions are ignored.
		if (position >= 0) {
			final String link = item.getString(item.getColumnIndexOrThrow("link"));
			Intent intent;

			switch (getLinkAction()) {
			// OPEN_DETAIL and OPEN_IN_APP both open the detail class and differ only in the
			// OPEN_LINK_IN_APP extra.
			case RSSActivityBase.LinkAction.OPEN_DETAIL:
				intent = new Intent(this, getDetailClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("OPEN_LINK_IN_APP", false);
				break;

			case RSSActivityBase.LinkAction.OPEN_IN_APP:
				intent = new Intent(this, getDetailClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("OPEN_LINK_IN_APP", true);
				break;

			// The browser case opens the link directly and leaves intent null, so none of the
			// detail extras below are built; a missing browser shows a toast.
			case RSSActivityBase.LinkAction.OPEN_BROWSER:
				try {
					BrowserLauncher.openInBrowser(this, link);
				}
				catch (final ActivityNotFoundException e) {
					Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
				}
				intent = null;
				break;

			default:
				intent = null;
				break;
			}

			// RSSContentActivity reads these keys back in its onCreate, so names must match on
			// both sides; prepareLaunch lets the subclass add or override extras just before
			// launch.
			if (intent != null) {
				intent.putExtra("POSITION", position);
				intent.putExtra("CHANNELID", channelId);
				intent.putExtra("FEED_LIST_ACTIVITY_TITLE",
						ActivityIntents.getActivityTitle(this, activityIndex));
				intent.putExtra("SUPPRESS_ADMOB", false);
				intent.putExtra("SUPPRESS_ADS", false);

				intent.putExtra("UP_INTENT", getUpIntent());
				intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
				intent.putExtra("ThemeResourceId", getThemeResourceId());

				prepareLaunch(intent);

				try {
					IntentLauncher.launch(this, intent);
				}
				catch (final ActivityNotFoundException e) {
				}
			}
		}
	}

	public final void refreshFeed(final boolean forceRefresh)
	{
		// Skips when a refresh is already awaited or there is no feed URL.
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			final ContentResolver cr = getContentResolver();

			final ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);

			// Inserts a channel row using the feed URL as both title and link; the trailing id of
			// the returned uri becomes channelId once the query finds the row.
			final Uri uri = cr.insert(FeedContract.ChannelsTable.CONTENT_URI, values);

			final String nowString = DateUtils.getCurrentTimestamp();
			boolean needsRefresh = false;

			final Cursor cursor = cr.query(uri, null, null, null, null);

			// If the row cannot be read, channelId keeps its old value and needsRefresh stays
			// false.
			if (cursor != null && cursor.moveToFirst()) {
				channelId = ContentUris.parseId(uri);

				if (forceRefresh) {
					needsRefresh = true;
				}
				else {
					final String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));

					if (lastUpdate == null || lastUpdate.equals("")) {
						needsRefresh = true;
					}
					else {
						final Date lastUpdateDate = DateUtils.parseDate(lastUpdate);

						if (lastUpdateDate != null) {
							// Refresh only when the last update is more than five minutes old
							final Calendar calendar = Calendar.getInstance();
							calendar.setTime(lastUpdateDate);
							calendar.add(Calendar.MINUTE, 5);
							final Date staleTime = calendar.getTime();

							final Date nowDate = DateUtils.parseDate(nowString);
							int compareValue;

							// A failed parse of the current time gives -1, which forces a refresh.
							// Example: last update 10:00 makes staleTime 10:05; at 10:07 compareTo
							// is negative and the feed refreshes, at 10:03 it is positive and
							// nothing happens, and at exactly 10:05 it is zero so nothing happens
							// either.
							if (staleTime != null && nowDate != null) {
								compareValue = staleTime.compareTo(nowDate);
							}
							else {
								compareValue = -1;
							}

							if (compareValue < 0) {
								needsRefresh = true;
							}
						}
						else {
							// An unparseable last_update counts as stale.
							needsRefresh = true;
						}
					}
				}
			}

			if (cursor != null)
				cursor.close();

			if (needsRefresh) {
				// Only the automatic path calls onFeedStarting; a forced refresh from the menu
				// skips it.
				if (!forceRefresh) {
					onFeedStarting();
				}

				final IntentFilter filter = new IntentFilter("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.intent.action.FEED_PROCESSED");
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				// Registered before startService so it is already listening when the service runs.
				responseReceiver = new RSSResponseReceiver();
				registerReceiver(responseReceiver, filter);

				// Clearing last_update means that, until the response receiver writes a new stamp,
				// any later non-forced call sees an empty value and refreshes again.
				values.clear();
				values.put("last_update", "");
				cr.update(FeedContract.ChannelsTable.CONTENT_URI, values, "_id=?",
						new String [] { channelId + "" });

				// The service gets the URL and channel id; onPause stops it.
				final Intent intent = new Intent(this, RssService.class);
				intent.putExtra("URL", feedUrl);
				intent.putExtra("CHANNEL_ID", channelId);
				intent.putExtra("MEDIA_SUPPORT", true);
				intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
				startService(intent);
			}
			else {
				unregisterResponseReceiver();
			}
		}
	}

	protected abstract String getFeedUrl();

	@Override
	public final void onItemShare(final Cursor item, final int position)
	{
		if (position >= 0) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			final String title = item.getString(item.getColumnIndexOrThrow("title"));
			final String link = item.getString(item.getColumnIndexOrThrow("link"));
			// Shares "title: link", or just the link when the title is null or empty, through a
			// chooser.
			intent.putExtra(Intent.EXTRA_TEXT, (title == null || title.equals("") ? "" : title + ": ") + link);

			startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
		}
	}

	protected abstract String getAnalyticsType();
	protected abstract String getAnalyticsTitle();
	protected abstract void onFeedStopped();
	protected abstract void onFeedStarting();
	protected abstract Class<?> getDetailClass();

	@Override
	protected String getActivityTitleForAnalytics() { return getAnalyticsTitle(); }

	@Override
	protected String getActivityTypeForAnalytics() { return getAnalyticsType(); }

	protected abstract Intent getUpIntent();

	protected abstract int getThemeResourceId();

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected boolean isToolbarEnabled() { return true; }

	protected final void unregisterResponseReceiver()
	{
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	protected final void beginRefreshing()
	{
		// Without the menu item yet, the request is remembered in refreshPending and applied by
		// onCreateOptionsMenu.
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
			refreshPending = false;
		}
		else
			refreshPending = true;
	}

	protected final void endRefreshing()
	{
		if (refreshItem != null)
			MenuItemCompat.collapseActionView(refreshItem);

		// onFeedStopped runs even when no refresh was in progress, since onPause always calls
		// this.
		onFeedStopped();
		refreshPending = false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		feedUrl = getFeedUrl();

		// Compares the full class name with the package name plus "." plus each array entry, so
		// entry Foo matches getPackageName() + ".Foo"; the first match wins.
		if (activityIndex == -1) {
			final String [] activities = getResources().getStringArray(R.array.activity_000_classes);
			final String thisName = getClass().getName();

			final String prefix = getPackageName() + ".";

			for (int i = 0, n = activities.length; i < n; ++i) {
				if (thisName.equals(prefix + activities[i])) {
					activityIndex = i;
					break;
				}
			}
		}

		// refreshFeed runs before initLoader so channelId is resolved when onCreateLoader builds
		// its selection.
		registerStartReceiver();
		refreshFeed(false);

		// With no feed URL no loader is started.
		if (feedUrl != null && !feedUrl.equals(""))
			getSupportLoaderManager().initLoader(1, null, this);

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle state)
	{
		final String [] PROJECTION = new String[] { "_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb" };

		final String channelIdStr = Long.toString(channelId);

		// Items are filtered to this channel; onLoadFinished accepts only loader id 1.
		return new CursorLoader(this, FeedContract.ItemsTable.CONTENT_URI,
				PROJECTION, "channel_id = ?", new String [] { channelIdStr }, null);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// refreshItem is null if the menu has no refresh item, and beginRefreshing then keeps
		// deferring.
		refreshItem = menu.findItem(R.id.refresh);

		if (refreshPending)
			beginRefreshing();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data)
	{
		if (loader.getId() == 1)
			swapCursor((Cursor) data);
	}

	@Override
	public void onLoaderReset(final Loader loader)
	{
		swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId()) {
		case R.id.refresh:
			refreshFeed(true);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Both receivers are dropped, refreshing ends and the service is stopped; onResume
		// registers the start receiver again and re-checks staleness.
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}

		unregisterResponseReceiver();
		endRefreshing();

		stopService(new Intent(this, RssService.class));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		registerStartReceiver();
		refreshFeed(false);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Starts the refresh animation when a FEED_STARTING broadcast names this screen's feed URL.
	 */
	public class RSSStartReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			final String url = intent.getStringExtra("URL");

			if (url != null && url.equals(feedUrl))
				beginRefreshing();
		}
	}

	public class RSSResponseReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			final String url = intent.getStringExtra("URL");
			final boolean starting = intent.getBooleanExtra("STARTING", false);

			// Other actions are filtered to this feed; a STARTING false message ends refreshing,
			// drops the receiver and stamps last_update with the current time, which refreshFeed
			// uses for its five-minute check.
			if (!intent.getAction().equals("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.intent.action.FEED_STARTING")) {
				if (url == null || !url.equals(feedUrl))
					return;

				if (!starting) {
					endRefreshing();
					unregisterResponseReceiver();

					final ContentValues values = new ContentValues();
					values.put("last_update", DateUtils.getCurrentTimestamp());
					getContentResolver().update(FeedContract.ChannelsTable.CONTENT_URI, values, "_id=?", new String [] { channelId + "" });
					return;
				}
			}

			// Reached for FEED_STARTING or a STARTING true message.
			beginRefreshing();
		}
	}
}
