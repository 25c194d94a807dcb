/*
 * Detail screen that shows each feed item as an RSSContentFragment in the pager found at
 * R.id.pager, built from the cursor the base class loads. It picks between two options menus
 * depending on whether the current item's link can be opened in the app.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity
{
	public final class ClassicPagerAdapter extends ArticlePagerAdapter
	{
		public ClassicPagerAdapter(final Context context, final FragmentManager fm)
		{
			super(context, fm);
		}

		/**
		 * The summary uses getItemSummary's content, description, summary fallback; a missing or
		 * unparseable pubdate gives an empty relative time.
		 */
		@Override
		public final Fragment createFragment(final Cursor cursor)
		{
			final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

			final String summary = getItemSummary(cursor);

			String relativeTime = "";

			final String dateString = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
			if (dateString != null && !dateString.equals("")) {
				final Date itemDate = DateUtils.parseDate(dateString);
				final Date now = new Date();
				relativeTime = itemDate != null ? DateUtils.formatRelativeTime(itemDate, now) : "";
			}

			return RSSContentFragment.newInstance(title, link, summary, relativeTime, openLinkInApp);
		}
	}

	@Override
	protected final ArticlePagerAdapter createPagerAdapter() { return new ClassicPagerAdapter(this, getSupportFragmentManager()); }

	@Override
	protected final void onExtrasLoaded(final Bundle extras) {}

	@Override
	protected final ViewPager createPager()
	{
		return findViewById(R.id.pager);
	}

	/**
	 * Moves the shared adapter cursor to the pager's current item; the refresh menu is chosen only
	 * when openLinkInApp is set and that item has a non-empty link, otherwise the no-refresh menu.
	 */
	@Override
	protected final int getOptionsMenuId()
	{
		String link = "";

		final Cursor cursor = adapter.getCursor();
		if (cursor != null && pager != null) {
			cursor.moveToPosition(pager.getCurrentItem());
			link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		}

		return (openLinkInApp && link != null && !link.equals("")) ? R.menu.rss_content_options_menu :
				R.menu.rss_content_options_menu_no_refresh;
	}

	@Override
	protected String getActivityTypeForAnalytics() { return "RSS Content"; }

	@Override
	public String [] getParentClassNamesArray()
	{
		return new String [0];
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	protected boolean isParentReachable() { return true; }

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.rss_details_main);
	}
}
