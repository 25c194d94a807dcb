package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.content.Intent;

/**
 * Starts screens. An ActivityNotFoundException reaches the caller.
 */
public final class IntentLauncher
{
	private IntentLauncher()
	{
	}

	public static void launch(final Context context, final Intent intent)
	{
		context.startActivity(intent);
	}
}
