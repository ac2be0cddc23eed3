/*
 * Maps two-letter country codes to WOEID location ids, the kind of id that getLocationTrends
 * takes. Any code it does not know falls back to the global id.
 */
package com.telsafen.twitter;

public class WoeidLookup {
	/**
	 * Country codes that getWoeid compares against, ignoring case.
	 */
	public static final String BRAZIL = "BR";
	public static final String USA = "US";
	public static final String UK = "GB";
	public static final String FRANCE = "FR";
	public static final String GERMANY = "DE";
	public static final String SPAIN = "ES";
	public static final String IRELAND = "IE";
	public static final String JAPAN = "JP";
	public static final String NETHERLANDS = "NL";
	public static final String AUSTRALIA = "AU";
	public static final String INDONESIA = "ID";
	public static final String ITALY = "IT";

	/**
	 * Returned for null, empty or unknown codes.
	 */
	public static final int WOEID_GLOBAL = 1;
	public static final int WOEID_BRAZIL = 455825;
	public static final int WOEID_USA = 23424977;
	public static final int WOEID_UK = 23424975;
	public static final int WOEID_FRANCE = 23424819;
	public static final int WOEID_GERMANY = 23424829;
	public static final int WOEID_SPAIN = 23424950;
	public static final int WOEID_IRELAND = 560743;
	public static final int WOEID_JAPAN = 23424856;
	public static final int WOEID_NETHERLANDS = 727232;
	public static final int WOEID_AUSTRALIA = 23424748;
	public static final int WOEID_INDONESIA = 1047180;
	public static final int WOEID_ITALY = 23424853;

	/**
	 * Matching ignores case, so "gb" returns WOEID_UK. "CA" is not listed and returns
	 * WOEID_GLOBAL. A null code skips every comparison and also returns WOEID_GLOBAL. The codes
	 * are all distinct, so the order of the branches does not affect the result.
	 */
	public static int getWoeid(String countryCode) {

		// Kept whenever no branch below matches.
		int woeid = WOEID_GLOBAL;

		if (countryCode != null && countryCode.length() > 0) {
			if (countryCode.equalsIgnoreCase(WoeidLookup.USA)) {
				woeid = WoeidLookup.WOEID_USA;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.UK)) {
				woeid = WoeidLookup.WOEID_UK;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.SPAIN)) {
				woeid = WoeidLookup.WOEID_SPAIN;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.BRAZIL)) {
				woeid = WoeidLookup.WOEID_BRAZIL;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.FRANCE)) {
				woeid = WoeidLookup.WOEID_FRANCE;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.GERMANY)) {
				woeid = WoeidLookup.WOEID_GERMANY;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.IRELAND)) {
				woeid = WoeidLookup.WOEID_IRELAND;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.JAPAN)) {
				woeid = WoeidLookup.WOEID_JAPAN;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.NETHERLANDS)) {
				woeid = WoeidLookup.WOEID_NETHERLANDS;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.AUSTRALIA)) {
				woeid = WoeidLookup.WOEID_AUSTRALIA;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.ITALY)) {
				woeid = WoeidLookup.WOEID_ITALY;
			} else if (countryCode.equalsIgnoreCase(WoeidLookup.INDONESIA)) {
				woeid = WoeidLookup.WOEID_INDONESIA;
			}
		}

		return woeid;
	}
}
