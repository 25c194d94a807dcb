/*
 * Shows a channel's items as full photos in a ViewPager, one PhotoFragment per cursor row, which
 * PhotoPagerAdapter builds from the row's photo URL and title. onExtrasLoaded() stores three
 * flags: textEnabled is read as each page is made, and the other two as the options menu is built.
 * The menu actions take the row under the pager's current page. They either stream its photo into
 * the WallpaperManager on a pool thread or queue it with the DownloadManager.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Detail screen that pages through a channel's photos. Its menu offers Set as wallpaper and
 * Download when the PHOTO_WALLPAPER and PHOTO_DOWNLOAD extras are true; PHOTO_TEXT shows each
 * item's title under its photo.
 */
public class RSSPhotoContentActivity extends RSSContentActivity
{
	private static final String TAG = "RSSPhotoContentActivity";

	/**
	 * One instance shared by every page's fragment, which reaches it through getActivity().
	 */
	private final ItemBindingUtils itemBindingUtils = new DefaultItemBindingUtils();

	private boolean wallpaperEnabled;
	private boolean downloadEnabled;
	private boolean textEnabled;

	/**
	 * The photo of the row the cursor stands on: media_link, else thumb.
	 */
	private static String getPhotoUrl(final Cursor cursor)
	{
		// Detail pages prefer the full media_link and fall back to thumb. A row with neither gives
		// a null or empty URL, which DefaultItemBindingUtils leaves blank.
		String url = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));

		if (url == null || url.equals(""))
			url = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));

		return url;
	}

	public static final class PhotoFragment extends Fragment
	{
		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
		{
			// The fragment must be hosted by RSSPhotoContentActivity, since it reads that
			// activity's field through a cast.
			final Bundle args = getArguments();
			final View view = inflater.inflate(R.layout.rss_photo_page, container, false);

			((RSSPhotoContentActivity) getActivity()).itemBindingUtils.bindImage(
					view.findViewById(R.id.photo), args.getString("url"));

			final TextView caption = view.findViewById(R.id.caption);
			if (args.getBoolean("showText"))
				caption.setText(args.getString("title"));
			else
				caption.setVisibility(View.GONE);

			return view;
		}
	}

	public final class PhotoPagerAdapter extends ArticlePagerAdapter
	{
		public PhotoPagerAdapter(final Context context, final FragmentManager fm)
		{
			super(context, fm);
		}

		@Override
		public final Fragment createFragment(final Cursor cursor)
		{
			final Bundle args = new Bundle();
			args.putString("url", getPhotoUrl(cursor));
			args.putString("title", cursor.getString(cursor.getColumnIndexOrThrow("title")));
			// textEnabled is read as each page is created, not when the adapter is built.
			args.putBoolean("showText", textEnabled);

			final PhotoFragment fragment = new PhotoFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	protected final ArticlePagerAdapter createPagerAdapter() { return new PhotoPagerAdapter(this, getSupportFragmentManager()); }

	@Override
	protected final void onExtrasLoaded(final Bundle extras)
	{
		wallpaperEnabled = extras.getBoolean("PHOTO_WALLPAPER", false);
		downloadEnabled = extras.getBoolean("PHOTO_DOWNLOAD", false);
		textEnabled = extras.getBoolean("PHOTO_TEXT", false);
	}

	@Override
	protected final ViewPager createPager()
	{
		return findViewById(R.id.pager);
	}

	@Override
	protected final int getOptionsMenuId()
	{
		return R.menu.rss_photo_options_menu;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// The base class fills the menu first, and the disabled actions are then removed from it.
		final boolean shown = super.onCreateOptionsMenu(menu);

		if (!wallpaperEnabled)
			menu.removeItem(R.id.wallpaper);

		if (!downloadEnabled)
			menu.removeItem(R.id.download);

		return shown;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int id = item.getItemId();

		if (id != R.id.wallpaper && id != R.id.download)
			return super.onOptionsItemSelected(item);

		final Cursor cursor = adapter.getCursor();
		// The cursor moves to the page on screen so that the action applies to the photo being
		// viewed. With no data or a stale position the tap is still consumed and nothing happens.
		if (cursor == null || !cursor.moveToPosition(pager.getCurrentItem()))
			return true;

		final String url = getPhotoUrl(cursor);

		if (id == R.id.wallpaper)
			setWallpaper(url);
		else
			download(url);

		return true;
	}

	/**
	 * Fetches the photo off the main thread and hands its bytes to the WallpaperManager.
	 */
	private void setWallpaper(final String url)
	{
		// The manager is fetched on the main thread, while the blocking network read and setStream
		// run on the pool thread; a failure is only logged.
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run()
			{
				try (InputStream in = new URL(url).openStream()) {
					wallpaperManager.setStream(in);
				}
				catch (final IOException e) {
					Log.w(TAG, "Cannot set the wallpaper from " + url, e);
				}
			}
		});
	}

	/**
	 * Has the DownloadManager save the photo in the public Pictures folder under its file name.
	 */
	private void download(final String url)
	{
		final Uri uri = Uri.parse(url);

		final DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file is named after the URL's last path segment, so a photo whose URL ends in
		// /pic.jpg is saved as pic.jpg in Pictures.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	@Override
	protected String getActivityTypeForAnalytics() { return "RSS Photo Content"; }

	@Override
	public String [] getParentClassNamesArray()
	{
		// No parent screens. Because isDetailActivity() is true, AndromoActivity leaves Home to
		// the superclass, so this empty array never reaches the parent dialog.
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
