package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

/**
 * Stand-in for the ad network's configuration: the app runs with no ad network here.
 */
public final class AdConfig
{
	private AdConfig()
	{
	}

	public enum AdPlacement
	{
		CONTENT
	}
}
