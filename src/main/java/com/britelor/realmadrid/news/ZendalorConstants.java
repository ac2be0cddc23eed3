/*
 * Shared constant values: Intent extra keys, dialog ids, activity request codes, channel ids, the
 * shared-preference file and key names, JSON file names, and Twitter limits.
 */
package com.britelor.realmadrid.news;

public class ZendalorConstants {

	// OAuth constants
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	public static final String OAUTH_TOKEN = "YOUR_OAUTH_TOKEN";
	public static final String OAUTH_TOKEN_SECRET = "YOUR_OAUTH_TOKEN_SECRET";
	/**
	 * Passed by BaseActivity.initialiseTwitterSettings as the Twitter callback host.
	 */
	public static final String HOST = "Top Apps News";
	public final static String FB_APP_ID = "YOUR_FB_APP_ID";

	/**
	 * Names of Intent extras, so the sending and the receiving screen must use the same constant.
	 */
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String EXTRA_DATA = "EXTRA_DATA";
	public static final String EXTRA_OPTIONAL_DATA = "EXTRA_OPTIONAL_DATA";
	public static final String EXTRA_REGISTER = "EXTRA_REGISTER";
	public static final String EXTRA_TAB = "EXTRA_TAB";

	public static final String EXTRA_SHOW = "EXTRA_SHOW";
	public static final String EXTRA_CHANNEL = "channelextra";
	public static final String EXTRA_CHECKIN_SUCCESS = "EXTRA_CHECKIN_SUCCESS";

	public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
	public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";

	/**
	 * Numbers repeat across the groups below, so an id is unique only within its own group and the
	 * callback that receives it.
	 */
	public static final int DIALOG_EDIT_EMAIL = 1;
	public static final int DIALOG_EDIT_PHONE = 2;
	public static final int DIALOG_TWITTER_ERROR = 3;
	public static final int DIALOG_INVITE_TWITTER_FRIEND = 4;
	public static final int DIALOG_INVITE_FACEBOOK_FRIEND = 5;

	/**
	 * Request codes for starting activities for a result, numbered independently of the dialog ids
	 * above.
	 */
	public static final int ACTIVITY_TWITTER_ACCOUNT = 1;
	public static final int ACTIVITY_CHANNEL = 2;
	public static final int ACTIVITY_CHECKIN_POPUP = 3;
	public static final int ACTIVITY_LOGIN = 4;
	public static final int ACTIVITY_REGISTRATION = 5;
	public static final int ACTIVITY_CHOOSE_REGISTRATION = 6;
	public static final int ACTIVITY_FIND_FRIENDS = 7;

	public static final int CHANNEL_ZENDALOR = 1;
	public static final int CHANNEL_TWITTER = 2;
	public static final int CHANNEL_FACEBOOK = 3;

	public static final int MAX_PAGES_TWITTER = 10;

	/**
	 * Name of the private preferences file that BaseActivity reads; the SP_ keys below are entries
	 * in it.
	 */
	public static final String SHARE_PREFERENCE = "sharePreference";
	public static final String SP_USER = "user";
	public static final String SP_PASSWORD = "password";
	/**
	 * The stored key text must stay exactly as written, or values already saved under it are no
	 * longer found.
	 */
	public static final String SP_REGISTRED = "registred";
	public static final String SP_COUNTRY = "country";

	public static final String ANALYTICS_ID = "YOUR_ANALYTICS_ID";

	/**
	 * File names for cached JSON data.
	 */
	public static final String SHOWS_FILENAME = "shows.json";
	public static final String FRIENDS_FILENAME = "friend.json";
	public static final String CHANNEL_FILENAME = "channel.json";
	public static final String LOGIN_USER_FILENAME = "login_user.json";

	public static final int DOWNLOAD_FRIEND_STREAM = 1;
	public static final int DOWNLOAD_TIMELINE = 2;
	
	/**
	 * Character limit for the text of a tweet.
	 */
	public static final int TWEET_MAX_CHARS = 140;
}
