/*
 * Callback contract for TwitterController: integer event codes passed to the success and failure
 * handlers, plus handlers that receive a list of strings or a list of tweets.
 */
package com.telsafen.twitter;

import java.util.List;

import twitter4j.Tweet;

public interface TwitterActionObserver {

	int EVENT_SEND = 1;

	int EVENT_FOLLOW_USER = 2;
	int EVENT_IS_AUTHENTICATED = 3;
	int EVENT_LOGGED_OUT = 4;
	int EVENT_UNFOLLOW_USER = 5;
	int EVENT_IS_FOLLOWING = 6;
	int EVENT_IS_NOT_FOLLOWING = 7;
	
	void handleSuccessfulAction(int event);

	void handleFailedAction(int event);

	void handleStringListAction(List<String> mList);

	void handleListAction(List<Tweet> mList);

}
