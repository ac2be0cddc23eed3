package com.zendalor.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
	public static final long MINUTE_MILLIS = 60 * 1000;
	public static final long HOUR_MILLIS = 60 * 60 * 1000;
	/**
	 * 86,400,000 fits in an int, so the int product does not overflow before widening.
	 */
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
	/**
	 * 7 × DAY_MILLIS would be 604,800,000; this value is 15 ms less.
	 */
	public static final long WEEK_Millis = 604799985;
	/**
	 * 365.25 days: 365.25 × 86,400,000 = 31,557,600,000.
	 */
	public static final long YEAR_MILIS = 31557600000L;


	/**
	 * These shared DateFormat instances are not synchronized, so format from one thread at a time.
	 * Their patterns follow the default locale when the class loads.
	 */
	public static DateFormat timeFormatter = DateFormat
			.getTimeInstance(DateFormat.SHORT);
	public static DateFormat shortDateFormatter = DateFormat
			.getDateInstance(DateFormat.SHORT);
	public static DateFormat mediumDateFormatter = DateFormat
			.getDateInstance(DateFormat.MEDIUM);
	public static DateFormat longDateFormatter = DateFormat
			.getDateInstance(DateFormat.LONG);

	/**
	 * Check if Screen is turned on
	 * 
	 * @return true if is on
	 */
	public static boolean isScreenOn(Context context) {

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		Log("Utils", "SCREEEN IS ON:" + pm.isScreenOn());
		return pm.isScreenOn();
	}

	/**
	 * Check if a service is currently running.
	 * 
	 * @param context
	 *            The Context to get the service.
	 * @param service
	 *            The class name of the service to check.
	 * @return true if the service is running.
	 */
	public static boolean isServiceRunning(Context context, String service) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; the match is on the exact full class
		// name.
		for (ActivityManager.RunningServiceInfo serviceInfo : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.compareTo(serviceInfo.service.getClassName()) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts input(containing whole html) to a string
	 * 
	 * @param input
	 *            BufferedReader of HTML(You can get using buffered reader)
	 * @param code
	 *            type of encoding(UTF-8, ISO-8859-1, etc)
	 * @return a string
	 * @throws IOException
	 *             when reading fails, or the encoding is not supported
	 */
	public static String input2String(BufferedReader input, String code)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		// A read failure is passed on, so no truncated text is returned as if it were whole.
		try {
			while (true) {
				int a = input.read();
				if (a == -1)
					break;
				sb.append((char) a);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		Log.e("Response", "{-> " + sb.toString() + " <-}");
		// The bytes are decoded with code too, so the text comes back unchanged.
		return new String(sb.toString().getBytes(code), code);
	}

	public static void Log(String tag, String text) {
		Log.e(tag, text);
	}

	/**
	 * Uses the calendar to determine whether the specified date is "today".
	 * 
	 * @param date
	 *            The date to check.
	 * @return true If "date" is within today, else false.
	 */
	public static boolean isToday(Date date) {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		// 366 keeps every (year, day of year) pair distinct, leap years included
		int nowDate = 366 * calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTime(date);
		// Example: 31 Dec 2024 gives 366 × 2024 + 366 = 741,150 and 1 Jan 2025 gives 741,151. Both
		// use the default time zone.
		int checkDate = 366 * calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.DAY_OF_YEAR);

		if (nowDate == checkDate)
			result = true;
		else
			result = false;

		return result;
	}

	/**
	 * Generate an appropriate short string for the given date: the time if
	 * it is today, otherwise the medium date.
	 * 
	 * @param context
	 *            The context to use to gain access to various resources.
	 * @param date
	 *            The date to format.
	 */
	public static String getFormattedTimeString(final Context context,
			Date date) {

		String result = "";

		boolean today = Utils.isToday(date);

		if (today) {
			result = timeFormatter.format(date);
		} else {
			result = mediumDateFormatter.format(date);
		}

		return result;
	}

}
