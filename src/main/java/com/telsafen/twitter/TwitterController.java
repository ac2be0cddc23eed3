/*
 * Wraps the static TwitterUtils calls and reports their outcomes either to a TwitterActionObserver
 * or as return values. Most action methods start a new Thread per call and call the observer from
 * that thread with one of the observer's event codes. sendTweetWoThread and findTrends do the same
 * work on the caller's thread. The getters that return a User or a list catch every exception,
 * print it and return null. Every call passes the SharedPreferences through so that TwitterUtils
 * can read the stored tokens.
 */
package com.telsafen.twitter;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.TwitterException;
import twitter4j.User;

public class TwitterController {
	private final static String TAG = "TwitterController";

	/**
	 * Created lazily by getInstance. The class keeps no per-instance state, so the one instance
	 * only serves as a shared entry point.
	 */
	private static TwitterController mIntance;

	public static TwitterController getInstance() {

		if (mIntance == null) {
			mIntance = new TwitterController();
		}

		return mIntance;
	}

	/**
	 * Blocks the calling thread for the network request. The observer is called before this method
	 * returns.
	 */
	public void sendTweetWoThread(final SharedPreferences prefs, final String message, final TwitterActionObserver observer) {
		try {
			TwitterUtils.sendTweet(prefs, message);

			Log.d(TAG, "message sent");
			observer.handleSuccessfulAction(TwitterActionObserver.EVENT_SEND);
		} catch (Exception e) {
			e.printStackTrace();
			observer.handleFailedAction(TwitterActionObserver.EVENT_SEND);
		}
	}

	/**
	 * Returns at once. EVENT_SEND reaches the observer on the worker thread, through either the
	 * success or the failure handler. The message is sent as given; validateTweetChars is not
	 * applied here.
	 */
	public void sendTweet(final SharedPreferences prefs, final String message, final TwitterActionObserver observer) {
		Thread t = new Thread() {

			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, message);

					Log.d(TAG, "message sent");
					observer.handleSuccessfulAction(TwitterActionObserver.EVENT_SEND);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_SEND);
				}
			}
		};
		t.start();
	}

	/**
	 * Success reports EVENT_IS_AUTHENTICATED or EVENT_LOGGED_OUT. A failure reports
	 * EVENT_LOGGED_OUT when the credentials are rejected or an IllegalArgumentException is thrown,
	 * and EVENT_IS_AUTHENTICATED for any other error.
	 */
	public void findAuthentication(final SharedPreferences prefs, final TwitterActionObserver observer) {
		Thread t = new Thread() {

			public void run() {
				try {
					boolean isLoggedIn = TwitterUtils.isAuthenticated(prefs);

					if (isLoggedIn) {
						observer.handleSuccessfulAction(TwitterActionObserver.EVENT_IS_AUTHENTICATED);
					} else {
						observer.handleSuccessfulAction(TwitterActionObserver.EVENT_LOGGED_OUT);
					}
					
				} catch (TwitterException te) {

					// Rejected credentials mean the user is logged out
					if(te!=null && te.getMessage().contains("Authentication credentials"))
					{
						observer.handleFailedAction(TwitterActionObserver.EVENT_LOGGED_OUT);
					}
					else
					{
						observer.handleFailedAction(TwitterActionObserver.EVENT_IS_AUTHENTICATED);
					}
					
				} catch (IllegalArgumentException iex) {					
					// An invalid argument is treated as logged out rather than as a general
					// failure.
					Log.e(TAG, "IllegalArgumentException " + iex);
					observer.handleFailedAction(TwitterActionObserver.EVENT_LOGGED_OUT);

				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_IS_AUTHENTICATED);
				}
			}
		};
		t.start();
	}

	public void followUser(final SharedPreferences prefs, final String user, final TwitterActionObserver observer) {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.followUser(prefs, user);
					observer.handleSuccessfulAction(TwitterActionObserver.EVENT_FOLLOW_USER);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_FOLLOW_USER);
				}
			}
		};
		t.start();
	}

	public void unfollowUser(final SharedPreferences prefs, final String user, final TwitterActionObserver observer) {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.unfollowUser(prefs, user);
					observer.handleSuccessfulAction(TwitterActionObserver.EVENT_UNFOLLOW_USER);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_UNFOLLOW_USER);
				}
			}
		};
		t.start();
	}

	/**
	 * Both answers come through handleSuccessfulAction. Only an exception reaches
	 * handleFailedAction, and then with EVENT_IS_FOLLOWING, so observers must tell the two
	 * handlers apart.
	 */
	public void findFollowStatus(final SharedPreferences prefs, final String followed, final TwitterActionObserver observer) {
		Thread t = new Thread() {
			public void run() {
				try {
					
					boolean isFollowing = TwitterUtils.isUserFollowing(prefs, followed);
					if(isFollowing)
					{
						observer.handleSuccessfulAction(TwitterActionObserver.EVENT_IS_FOLLOWING);
					}
					else
					{
						observer.handleSuccessfulAction(TwitterActionObserver.EVENT_IS_NOT_FOLLOWING);						
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_IS_FOLLOWING);
				}
			}
		};
		t.start();
	}

	/**
	 * Only checks that both tokens are stored locally; it makes no network request.
	 */
	public boolean hasUserSecretTokens(SharedPreferences prefs) {
		return TwitterUtils.hasUserTokens(prefs);
	}

	/**
	 * Keeps a message within 140 characters. A 150-character message becomes its first 137
	 * characters plus "...", which is exactly 140. A message of 140 or fewer characters is
	 * returned unchanged. A null message throws NullPointerException.
	 */
	public String validateTweetChars(String message) {
		if (message.length() > 140) {
			message = message.substring(0, 137);
			message = message + "...";
		}

		return message;
	}

	/**
	 * Reports one event for the whole list. If the loop fails partway, the follows made before the
	 * error stay in place and the failure handler is called.
	 */
	public void followUsers(final SharedPreferences prefs, final List<String> users, final TwitterActionObserver observer) {
		Thread t = new Thread() {
			public void run() {
				try {
					TwitterUtils.followUsers(prefs, users);
					observer.handleSuccessfulAction(TwitterActionObserver.EVENT_FOLLOW_USER);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_FOLLOW_USER);
				}
			}
		};
		t.start();
	}

	/**
	 * Runs synchronously. The observer always gets the same list object. On failure it holds
	 * whatever names were added before the error, possibly none. The list is appended to and never
	 * cleared.
	 */
	public void findTrends(final SharedPreferences prefs, final List<String> trends, final TwitterActionObserver observer, final int woeid) {
		try {
			TwitterUtils.populateTrends(prefs, trends,woeid);
			observer.handleStringListAction(trends);
		} catch (Exception e) {
			e.printStackTrace();
			observer.handleStringListAction(trends);
		}
	}

	/**
	 * On success the list holds the screen name, or is empty if none was found. On failure an
	 * empty list is passed, so an empty list alone does not show whether an error occurred.
	 */
	public void findProfileName(final SharedPreferences prefs, final TwitterActionObserver observer) {
		Thread t = new Thread() {
			public void run() {
				try {
					List<String> list = new ArrayList<String>();
					TwitterUtils.findProfileName(prefs, list);
					observer.handleStringListAction(list);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleStringListAction(new ArrayList<String>());
				}
			}
		};
		t.start();
	}

	public User getSignedInUser(final SharedPreferences prefs) {
		User user = null;
		try {
			user = TwitterUtils.getSignedInUser(prefs);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return user;
	}

	/**
	 * Returns null on any error. The limit caps how many users are collected.
	 */
	public List<User> getFollowers(final SharedPreferences prefs, final String userName, final int limit) {
		List<User> users = null;
		try {
			users = TwitterUtils.getFriendsOrFollowers(prefs, userName, false, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * Same as getFollowers, but passes true to fetch the accounts the user follows.
	 */
	public List<User> getFriends(final SharedPreferences prefs, final String userName, final int limit) {
		List<User> users = null;
		try {
			users = TwitterUtils.getFriendsOrFollowers(prefs, userName, true, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}
	
	/**
	 * The observer gets the tweet list on success and null on failure. Pass -1 as maxId for the
	 * first page.
	 */
	public void searchTweets(final TwitterActionObserver observer, final String criteria, final long maxId)
	{
		Thread t = new Thread() {
			public void run() {
				try {
					List<Tweet> data = TwitterUtils.searchForTweets(criteria, maxId);
					
					observer.handleListAction(data);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleListAction(null);
				}
			}
		};
		t.start();
	}
	
	/**
	 * A maxId of zero or less fetches the newest page. Returns null on any error.
	 */
	public List<Status> getTimeline(final SharedPreferences prefs, final long maxId, final int maxPerPage)
	{
		List<Status> timeline = null;
		Log.d(TAG, "getTimeline ");
		
		try {
			timeline = TwitterUtils.getTimeline(prefs, maxId, maxPerPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeline;
	}
	
	public List<Status> getMentions(final SharedPreferences prefs, final long maxId, final int maxPerPage)
	{
		List<Status> mentions = null;
		Log.d(TAG, "getMentions");
		
		try {
			mentions = TwitterUtils.getMentions(prefs, maxId, maxPerPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mentions;
	}
	
	/**
	 * Pages through the named user's statuses by page number and page size. Returns null on any
	 * error.
	 */
	public List<Status> getUserTimeline(final String user, final int page, final int maxPerPage)
	{
		List<Status> timeline = null;
		Log.d(TAG, "getUserTimeline "+user);
		
		try {
			timeline = TwitterUtils.getUserTimeline(user, page, maxPerPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeline;
	}
	
	/**
	 * A retweet reuses EVENT_SEND, so observers cannot tell it apart from a sent tweet by the
	 * event code.
	 */
	public void performRetweet(final SharedPreferences prefs, final long statusId, final TwitterActionObserver observer)
	{
		Thread t = new Thread() {
			public void run() {
				try {
					
					TwitterUtils.performRetweet(prefs, statusId);
					
					observer.handleSuccessfulAction(TwitterActionObserver.EVENT_SEND);
				} catch (Exception e) {
					e.printStackTrace();
					observer.handleFailedAction(TwitterActionObserver.EVENT_SEND);
				}
			}
		};
		t.start();
	}
}
