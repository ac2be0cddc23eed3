package com.telsafen.twitter;

/**
 *
 * The Class Constants.
 */
public class Constants {

	/** The request_url. */
	public static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token";
	
	/** The access_url. */
	public static final String ACCESS_URL = "https://api.twitter.com/oauth/access_token";


	/** The oauth_callback_scheme. */
	public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-twitter";
	
	/** The oauth_callback_host. */
	public static String OAUTH_CALLBACK_HOST = "trackersavvy";
	
	/**
	 * Sets callback host.
	 *
	 * @param host the new callback host
	 */
	public static void setCallbackHost(String host){
		// Shared static state; a null host is not checked and yields a URL ending in null.
		OAUTH_CALLBACK_HOST = host;
	}
	
	/**
	 * Gets callback url.
	 *
	 * @return callback url
	 */
	public static String getCallbackUrl(){
		return OAUTH_CALLBACK_SCHEME + "://" + OAUTH_CALLBACK_HOST;
	}

	/** The authorize_url. */
	public static final String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";
	
	/** The consumer_key. */
	public static String CONSUMER_KEY = "";
	
	/** The consumer_secret. */
	public static String CONSUMER_SECRET = "";
	
	/**
	 * Sets consumer key.
	 *
	 * @param comsumerKey the comsumer key
	 */
	public static void setConsumerKey(String comsumerKey) {
		// Starts empty; stored as given, unchecked.
		CONSUMER_KEY = comsumerKey;
	}
	
	/**
	 * Gets consumer key.
	 *
	 * @return consumer key
	 */
	public static String getConsumerKey() {
		return CONSUMER_KEY;
	}
	
	/**
	 * Sets consumer secret.
	 *
	 * @param comsumerSecrect the comsumer secrect
	 */
	public static void setConsumerSecret(String comsumerSecrect) {
		CONSUMER_SECRET = comsumerSecrect;
	}
	
	/**
	 * Gets consumer secret.
	 *
	 * @return consumer secret
	 */
	public static String getConsumerSecret() {
		return CONSUMER_SECRET;
	}
}
