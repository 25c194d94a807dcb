package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader: the app runs with no ad network here, so no ad is shown
 * and the ad layout stays empty.
 */
public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadAd(final Activity activity, final LinearLayout adLayout)
	{
	}

	public static void loadAd(final Activity activity, final LinearLayout adLayout,
			final AdConfig.AdPlacement placement, final boolean suppressAdMob)
	{
	}
}
