package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.content.Intent;

/**
 * Intents and titles of the app's screens.
 */
public final class ActivityIntents
{
	private ActivityIntents()
	{
	}

	/**
	 * An intent to the screen that returns to an open instance of it rather than stacking another.
	 */
	public static Intent createIntent(final Context context, final Class<?> cls)
	{
		final Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * The title at this index of R.array.activity_000_titles, or "" for -1.
	 */
	public static String getActivityTitle(final Context context, final int index)
	{
		if (index < 0)
			return "";

		return context.getResources().getStringArray(R.array.activity_000_titles)[index];
	}
}
