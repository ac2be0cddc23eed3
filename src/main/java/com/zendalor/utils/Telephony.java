package com.zendalor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Telephony {

	/**
	 * 
	 * @param context
	 * @return the Network Country ISO
	 */
	public static String getNetworkCountryISO(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			String countryCode = tm.getNetworkCountryIso();

			// An empty code is returned as "" here, unlike getSimCountryCode, which maps it to
			// null.
			if (countryCode != null) {
				return countryCode.toUpperCase();
			}
		}

		return null;
	}

	/**
	 * 
	 * @param context
	 * @return the Sim Country ISO
	 */
	public static String getSimCountryCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			String countryCode = tm.getSimCountryIso();

			if (countryCode != null && countryCode.length() > 0) {
				return countryCode.toUpperCase();
			}
		}

		return null;
	}

	/**
	 * 
	 * @param context
	 * @return the Sim Country ISO, else the Network Country ISO, else the locale Country ISO
	 */
	public static String getCountryCode(Context context) {
		// Tries SIM, then network, then locale; each step skips null or empty, so null means all
		// three were empty.
		String countryCode = getSimCountryCode(context);

		if (countryCode != null && countryCode.length() > 0) {
			return countryCode.toUpperCase();
		}

		countryCode = getNetworkCountryISO(context);

		if (countryCode != null && countryCode.length() > 0) {
			return countryCode.toUpperCase();
		}

		// The locale country may itself be empty, as for a language-only locale.
		countryCode = context.getResources().getConfiguration().locale
				.getCountry();

		if (countryCode != null && countryCode.length() > 0) {
			return countryCode.toUpperCase();
		}

		return null;
	}

}
