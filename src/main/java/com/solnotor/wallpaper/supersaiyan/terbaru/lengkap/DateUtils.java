package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps stored in the feed database, and the dates of RSS feeds.
 */
public final class DateUtils
{
	/**
	 * The stored form: it sorts as text in time order.
	 */
	private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * RFC 822 dates as RSS gives them, with and without the day of the week and the seconds. The
	 * z pattern also reads numeric zones such as +0000.
	 */
	private static final String [] RFC822_FORMATS = new String [] {
		"EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z", "d MMM yyyy HH:mm z" };

	private DateUtils()
	{
	}

	public static String getCurrentTimestamp()
	{
		return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * Reads a stored timestamp or an RFC 822 date. Returns null for any other text.
	 */
	public static Date parseDate(final String text)
	{
		if (text == null)
			return null;

		final String trimmed = text.trim();
		Date date = parse(trimmed, TIMESTAMP_FORMAT);

		for (int i = 0; date == null && i < RFC822_FORMATS.length; ++i)
			date = parse(trimmed, RFC822_FORMATS[i]);

		return date;
	}

	private static Date parse(final String text, final String format)
	{
		final SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
		parser.setLenient(false);

		final ParsePosition position = new ParsePosition(0);
		final Date date = parser.parse(text, position);

		// The whole text must match, not only a start of it.
		return position.getIndex() == text.length() ? date : null;
	}

	/**
	 * The time from date to now in words, such as "5 minutes ago".
	 */
	public static String formatRelativeTime(final Date date, final Date now)
	{
		return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
				android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
	}
}
