package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages through the rows of a cursor, one fragment a row.
 */
public abstract class ArticlePagerAdapter extends FragmentStatePagerAdapter
{
	private Cursor cursor;

	public ArticlePagerAdapter(final Context context, final FragmentManager fm)
	{
		super(fm);
	}

	/**
	 * Makes the page of the row the cursor stands on.
	 */
	public abstract Fragment createFragment(final Cursor cursor);

	@Override
	public Fragment getItem(final int position)
	{
		cursor.moveToPosition(position);
		return createFragment(cursor);
	}

	@Override
	public int getCount()
	{
		return cursor == null ? 0 : cursor.getCount();
	}

	/**
	 * New data makes every page again.
	 */
	@Override
	public int getItemPosition(final Object object)
	{
		return POSITION_NONE;
	}

	public void swapCursor(final Cursor cursor)
	{
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	public Cursor getCursor()
	{
		return cursor;
	}
}
