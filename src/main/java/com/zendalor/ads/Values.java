/*
 * Constants shared by the feedback flow: its session-manager key and session-count offsets.
 */
package com.zendalor.ads;

public class Values {
	public static final String SHOW_FEEDBACK_KEY = "feedbackKey";
	public static final int NUM_SESSION_SHOW_FEEDBACK = 4;
	public static final int NUM_SESSION_SHOW_FEEDBACK_AFTER_BAD_RATING = 100;
}
