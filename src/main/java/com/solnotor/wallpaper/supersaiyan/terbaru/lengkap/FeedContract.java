package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.net.Uri;

/**
 * The tables of the feed database, as FeedProvider serves them.
 */
public final class FeedContract
{
	public static final String AUTHORITY = "com.solnotor.wallpaper.supersaiyan.terbaru.lengkap.feed";

	private FeedContract()
	{
	}

	/**
	 * Columns: _id, title, link (unique), last_update.
	 */
	public static final class ChannelsTable
	{
		public static final String TABLE_NAME = "channels";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		private ChannelsTable()
		{
		}
	}

	/**
	 * Columns: _id, channel_id, title, summary, description, content, link, media_link, pubdate,
	 * _data, thumb, last_update.
	 */
	public static final class ItemsTable
	{
		public static final String TABLE_NAME = "items";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		private ItemsTable()
		{
		}
	}
}
