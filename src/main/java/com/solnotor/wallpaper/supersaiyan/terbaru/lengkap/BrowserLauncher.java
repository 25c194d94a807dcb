package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in the browser. An ActivityNotFoundException reaches the caller.
 */
public final class BrowserLauncher
{
	private BrowserLauncher()
	{
	}

	public static void openInBrowser(final Context context, final String link)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
