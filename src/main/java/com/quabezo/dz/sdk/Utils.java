package com.quabezo.dz.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
	// Formats epoch milliseconds in UTC with a SimpleDateFormat pattern.
	public static String formatUTC(long millis, String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date(millis));
	}
}
