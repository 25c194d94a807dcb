/*
 * Serves the channels and items tables from a SQLite database through content URIs. Each call maps
 * its URI with MATCHER to a table and, for the /# forms, to one row whose id is added as an extra
 * _id=? condition. Writes that change rows notify the table's base URI, and queries register their
 * cursors on that same URI. Inserting a channel whose link is already stored returns the existing
 * row instead of adding one.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The feed database: the channels and their items, in SQLite.
 */
public class FeedProvider extends ContentProvider
{
	/**
	 * The codes are ordered so that the two channel codes are the lowest; table() relies on this
	 * by treating any code up to CHANNEL_ID as the channels table.
	 */
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ITEMS = 3;
	private static final int ITEM_ID = 4;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(FeedContract.AUTHORITY, FeedContract.ChannelsTable.TABLE_NAME, CHANNELS);
		MATCHER.addURI(FeedContract.AUTHORITY, FeedContract.ChannelsTable.TABLE_NAME + "/#", CHANNEL_ID);
		MATCHER.addURI(FeedContract.AUTHORITY, FeedContract.ItemsTable.TABLE_NAME, ITEMS);
		MATCHER.addURI(FeedContract.AUTHORITY, FeedContract.ItemsTable.TABLE_NAME + "/#", ITEM_ID);
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(final Context context)
		{
			super(context, "feeds.db", null, 1);
		}

		@Override
		public void onCreate(final SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
					+ "link TEXT UNIQUE, last_update TEXT)");
			db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, "
					+ "title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT, media_link TEXT, "
					+ "pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
		{
		}
	}

	private DatabaseHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new DatabaseHelper(getContext());
		return true;
	}

	private static int match(final Uri uri)
	{
		final int match = MATCHER.match(uri);
		// Any other URI, including another authority or a non-numeric id, is rejected with
		// IllegalArgumentException before the database is touched.
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String table(final Uri uri)
	{
		return match(uri) <= CHANNEL_ID ? FeedContract.ChannelsTable.TABLE_NAME : FeedContract.ItemsTable.TABLE_NAME;
	}

	private static boolean isRow(final Uri uri)
	{
		final int match = match(uri);
		return match == CHANNEL_ID || match == ITEM_ID;
	}

	/**
	 * The selection, narrowed to the row when the URI names one.
	 */
	private static String where(final Uri uri, final String selection)
	{
		// For items/7 with selection "pubdate>?" this gives "(pubdate>?) AND (_id=?)"; with no
		// selection it gives just "_id=?".
		return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String [] whereArgs(final Uri uri, final String [] selectionArgs)
	{
		// The id is appended after the caller's arguments so that it fills the _id=? placeholder
		// that where() puts last: for items/7 with args {"x"} the result is {"x", "7"}.
		return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String [] { uri.getLastPathSegment() }) : selectionArgs;
	}

	private Uri baseUri(final String table)
	{
		return table.equals(FeedContract.ChannelsTable.TABLE_NAME) ? FeedContract.ChannelsTable.CONTENT_URI
				: FeedContract.ItemsTable.CONTENT_URI;
	}

	@Override
	public Cursor query(final Uri uri, final String [] projection, final String selection,
			final String [] selectionArgs, final String sortOrder)
	{
		final String table = table(uri);
		final Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null, sortOrder);
		// Cursors register on the table's base URI, the same one insert, update and delete notify.
		cursor.setNotificationUri(getContext().getContentResolver(), baseUri(table));
		return cursor;
	}

	@Override
	public String getType(final Uri uri)
	{
		return null;
	}

	/**
	 * A channel whose link is already stored is not added again: its row's URI is returned.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values)
	{
		final String table = table(uri);
		final SQLiteDatabase db = helper.getWritableDatabase();

		// Channels are unique by link, so an existing row's URI is returned with no write and no
		// change notification.
		if (table.equals(FeedContract.ChannelsTable.TABLE_NAME)) {
			final Cursor cursor = db.query(table, new String [] { "_id" }, "link=?",
					new String [] { values.getAsString("link") }, null, null, null);
			try {
				if (cursor.moveToFirst())
					return ContentUris.withAppendedId(FeedContract.ChannelsTable.CONTENT_URI, cursor.getLong(0));
			}
			finally {
				cursor.close();
			}
		}

		final long id = db.insert(table, null, values);
		// SQLiteDatabase.insert returns -1 on failure, and the caller then gets null with nothing
		// notified.
		if (id < 0)
			return null;

		getContext().getContentResolver().notifyChange(baseUri(table), null);
		return ContentUris.withAppendedId(baseUri(table), id);
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String [] selectionArgs)
	{
		final String table = table(uri);
		final int count = helper.getWritableDatabase().update(table, values, where(uri, selection),
				whereArgs(uri, selectionArgs));
		// Nothing is notified when no row matched, so observers do not requery for a change that
		// did not happen.
		if (count > 0)
			getContext().getContentResolver().notifyChange(baseUri(table), null);
		return count;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String [] selectionArgs)
	{
		final String table = table(uri);
		final int count = helper.getWritableDatabase().delete(table, where(uri, selection),
				whereArgs(uri, selectionArgs));
		if (count > 0)
			getContext().getContentResolver().notifyChange(baseUri(table), null);
		return count;
	}
}
