/*
 * Shows one channel's items as swipeable pages. onCreate reads the extras a list screen supplies
 * (position, channel id, title, link and ad flags, up intent), asks the subclass for the pager and
 * adapter, and starts loader 1 on the items table. When the cursor arrives it goes to the adapter
 * and the pager jumps to the requested position. The menu comes from the subclass plus an
 * always-shown share item that sends the current page's title and link, and Up launches the
 * supplied up intent when there is one.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends AndromoActivity
		implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener
{
	/**
	 * Shared with subclasses, which read its cursor to find the current item.
	 */
	protected ArticlePagerAdapter adapter;
	String title = "";
	boolean openLinkInApp = false;
	int initialIndex = -1;

	private Intent upIntent;
	private boolean suppressAds;
	private boolean suppressAdMob;

	private long channelId = 0;
	/**
	 * Page to show after each load; 0 when the extras lack POSITION.
	 */
	private int position = -1;
	private boolean onlyShowFeedItems = false;

	protected ViewPager pager;

	/**
	 * Falls back from content to description to summary, skipping null or empty values, and never
	 * returns null. Example: content empty, description null and summary "x" give "x"; all three
	 * empty give "".
	 */
	protected static String getItemSummary(final Cursor cursor)
	{
		String summary = cursor.getString(cursor.getColumnIndexOrThrow("content"));

		if (summary == null || summary.equals(""))
			summary = cursor.getString(cursor.getColumnIndexOrThrow("description"));

		if (summary == null || summary.equals(""))
			summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));

		if (summary == null)
			summary = "";

		return summary;
	}

	protected abstract ArticlePagerAdapter createPagerAdapter();
	protected abstract void onExtrasLoaded(final Bundle extras);
	
	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	protected abstract ViewPager createPager();

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	protected abstract int getOptionsMenuId();

	@Override
	protected String getActivityTitleForAnalytics() { return title; }

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	public void onClick(final View view)
	{
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		// Extras are read first so the fields are set before the subclass hooks below run;
		// onExtrasLoaded lets a subclass read its own keys.
		if (extras != null) {
			position = extras.getInt("POSITION", 0);
			channelId = extras.getLong("CHANNELID", -1);
			title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
			openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
			suppressAdMob = extras.getBoolean("SUPPRESS_ADMOB", false);
			suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
			upIntent = extras.getParcelable("UP_INTENT");
			onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);

			onExtrasLoaded(extras);
		}

		if (title == null)
			title = "";

		setToolbarTitle(title);

		pager = createPager();
		// createPager must return a non-null pager; two pages on each side of the current one are
		// kept alive.
		pager.setOffscreenPageLimit(2);

		adapter = createPagerAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		getSupportLoaderManager().initLoader(1, null, this);

		if (!suppressAds)
			AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
					AdConfig.AdPlacement.CONTENT, suppressAdMob);
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle state)
	{
		final String [] PROJECTION = new String[] { "_id", "title", "summary", "description",
				"content", "link", "media_link", "pubdate", "_data", "thumb" };

		final String channelIdString = Long.toString(channelId);

		String selection = "channel_id = ?";
		String [] selectionArguments = new String [] { channelIdString };

		// With onlyShowFeedItems, items are also limited to last_update at or after the date
		// stored under the channel id in the RssRefreshDates preferences; with no stored date only
		// the channel filter applies.
		if (onlyShowFeedItems) {
			final SharedPreferences prefs = getSharedPreferences("com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.RssRefreshDates", Context.MODE_PRIVATE);
			String lastRefresh = null;

			if (prefs != null)
				lastRefresh = prefs.getString(channelIdString, null);

			if (lastRefresh != null) {
				selection += " AND last_update >= ?";
				selectionArguments = new String [] { channelIdString, lastRefresh };
			}
		}

		return new CursorLoader(this, FeedContract.ItemsTable.CONTENT_URI,
			PROJECTION, selection, selectionArguments, null);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(getOptionsMenuId(), menu);
		
		// The share item is added on top of whichever menu getOptionsMenuId picks.
		final MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

		if (shareMenuItem != null) {
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);	
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Ads follow the same suppressAds and suppressAdMob extras as in onCreate.
		if (!suppressAds)
			AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
					AdConfig.AdPlacement.CONTENT, suppressAdMob);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object data)
	{
		if (loader.getId() == 1) {
			if (adapter != null)
				adapter.swapCursor((Cursor) data);

			if (pager != null) {
				// Runs on every load, so a reload jumps back to the original position;
				// onPageSelected is called directly because setCurrentItem does not report a page
				// that is already selected.
				pager.setCurrentItem(position, false);
				onPageSelected(position);
			}
		}
	}

	@Override
	public void onLoaderReset(final Loader loader)
	{
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId()) {
		case android.R.id.home:
			// With an up intent, Up launches it instead of finishing.
			if (upIntent != null) {
				IntentLauncher.launch(this, upIntent);
				return true;
			}
			// Without an up intent, Up goes back to the screen that opened this one.
			finish();
			return true;

		// Share leaves the switch and continues below.
		case R.id.share:
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		Intent intent = null;

		final int position = pager.getCurrentItem();

		final Cursor cursor = adapter.getCursor();
		// A missing or empty cursor sends nothing but still reports the item as handled.
		if (position >= 0 && cursor != null && cursor.getCount() > 0) {
			cursor.moveToPosition(position);

			final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, (title == null || title.equals("") ? "" : title + ": ") + link);
		}

		if (intent != null)
			startActivity(intent);

		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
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
}
