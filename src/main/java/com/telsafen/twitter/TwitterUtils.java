/*
 * Performs each Twitter API operation as a blocking static call through twitter4j. Most methods
 * read the token and secret stored under "oauth_token" and "oauth_token_secret", using empty
 * strings when they are absent. They build a new Twitter client, set the consumer key and secret
 * from Constants and the access token, then make one or more API calls. getTimeline and
 * getMentions set the same values through a ConfigurationBuilder instead. searchForTweets and
 * getUserTimeline set no credentials here. Exceptions propagate to the caller, and every API
 * method creates its own client.
 */
package com.telsafen.twitter;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import twitter4j.IDs;
import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Trend;
import twitter4j.Trends;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtils {

	/**
	 * True only when both stored values are non-empty. The tokens are not checked with the server.
	 */
	protected static boolean hasUserTokens(SharedPreferences prefs) {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		return token.length() > 0 && secret.length() > 0;
	}
	
	/**
	 * Returns true or throws. The catch blocks print each exception and rethrow it unchanged, so
	 * TwitterController can branch on the exception type.
	 */
	protected static boolean isAuthenticated(SharedPreferences prefs) throws Exception {
		
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");
		
		try 
		{		

			AccessToken a = new AccessToken(token, secret);
			Twitter twitter = new TwitterFactory().getInstance();

			twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
			twitter.setOAuthAccessToken(a);

			// Fails with a TwitterException if the stored tokens are not valid
			twitter.getAccountSettings();
			
			return true;
			
		} catch (TwitterException te) {			
			te.printStackTrace();
			throw te;
			
		} catch (IllegalArgumentException iex) {
			iex.printStackTrace();
			throw iex;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	protected static void sendTweet(SharedPreferences prefs, String msg) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		twitter.updateStatus(msg);

	}

	protected static void followUser(SharedPreferences prefs, String user) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		// Follows the account identified by this screen name.
		twitter.createFriendship(user);
	}

	protected static void unfollowUser(SharedPreferences prefs, String user) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		// Unfollows the account identified by this screen name.
		twitter.destroyFriendship(user);
	}

	/**
	 * First resolves the signed-in user's screen name with verifyCredentials, because
	 * existsFriendship compares two screen names. This costs two requests.
	 */
	protected static boolean isUserFollowing(SharedPreferences prefs, String followed) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);
		
		User user = twitter.verifyCredentials();
		
		return twitter.existsFriendship(user.getScreenName(), followed);
	}

	protected static void followUsers(SharedPreferences prefs, List<String> users) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		// Follows the accounts in list order. The first exception stops the loop, and the follows
		// made before it remain. An empty list makes no requests.
		for (String user : users) {
			twitter.createFriendship(user);
		}
	}

	protected static boolean isUserFollowing(SharedPreferences prefs) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		User user = twitter.verifyCredentials();
		long cursor = -1;
		twitter.getFollowersIDs(user.getId(), cursor);

		return false;
	}

	/**
	 * Appends non-null trend names in the order the API returns them. The list is not cleared, so
	 * repeated calls with the same list accumulate entries.
	 */
	protected static void populateTrends(final SharedPreferences prefs,final List<String> data, final int woeid) throws Exception {

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		Trends trends = twitter.getLocationTrends(woeid);

		Trend[] trendArray = trends.getTrends();
		for (int i = 0; i < trendArray.length; i++) {
			Trend trend = trendArray[i];
			String name = trend.getName();
			if (name != null) {
				data.add(name);
			}
		}

	}
	
	protected static void findProfileName(final SharedPreferences prefs,final List<String> data)  throws Exception {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		
		User user = twitter.verifyCredentials();
		
		// Adds at most one name to data.
		if(user != null)
		{
			String name = user.getScreenName();
			if(name != null){			
				data.add(name);
			}
			Log.d("DEBUG", "name "+ name);
		}
	}
	
	protected static User getSignedInUser(final SharedPreferences prefs) throws Exception
	{

		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);
		
		User user = twitter.verifyCredentials();
		return user;
	}

	/**
	 * Returns one page of 20 tweets for the query.
	 */
	protected  static List<Tweet> searchForTweets(String criteria, long maxId) throws TwitterException {

		Twitter twitter = new TwitterFactory().getInstance();

		Query query = new Query(criteria);
		query.setRpp(20);
		
		// Any maxId other than -1, including 0, takes this branch. Subtracting 1 excludes the
		// tweet with that id: maxId 500 asks for ids up to 499.
		if(maxId != -1)
		{
			query.setMaxId(maxId-1);
		}
		else
		{
			query.setPage(1);
		}
		QueryResult result = twitter.search(query);
		for (Tweet tweet : result.getTweets()) {
			Log.d("TwitterUtils", tweet.getFromUser() + ":" + tweet.getText());
		}
		
		return result.getTweets();
	}
	
	/**
	 * Walks the friend or follower id pages by cursor and resolves the ids to User objects in
	 * blocks. It stops when a page is empty, when the cursor has no next page, or as soon as the
	 * limit is reached.
	 */
	protected static List<User> getFriendsOrFollowers(final SharedPreferences prefs, final String userName,boolean isFriends, int limit) throws TwitterException
	{
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);
		
		
		
		// A cursor of -1 requests the first page of ids.
		long cursor = -1;
		IDs ids;			
		List<User> users = new ArrayList<User>();
		while (true) { 
			
			ResponseList<User> res = null;
			
			if (isFriends) {
		    	ids = twitter.getFriendsIDs(userName, cursor);			    	
		    } else {
		    	ids = twitter.getFollowersIDs(userName, cursor);			    	
		    }			
			
			// An empty id page ends the walk with whatever users have been collected so far.
			if(ids.getIDs().length==0)
				return users;
			
			long[] intids = ids.getIDs();
			// Look the users up in blocks of 100 ids, trying each block up to 5 times
			for (int i = 0; i < intids.length; i = i + 100) {
				long[] ids2 = new long[100];
				// Copies up to 100 ids starting at i. For 250 ids the blocks start at 0, 100 and
				// 200, and the last block copies 50 ids.
				for (int ii = 0; (ii + i) < intids.length && ii < ids2.length; ii++) {
					ids2[ii] = intids[ii + i];
				}
	
				// After an exception the same block is tried again. The break after a successful
				// lookup stops further tries.
				for (int iii = 0; iii < 5; iii++) {
					try {
						res = twitter.lookupUsers(ids2);	
						for (User u : res) {
							// Accounts with blank screen names are not added and do not count
							// toward the limit.
							if (u.getScreenName().trim().length() != 0) {
								users.add(u);
								Log.d("TwitterUtils", "user added, size "+users.size());
								// Returns as soon as the count reaches the limit, possibly in the
								// middle of a page. With a limit of 0 or less it returns after the
								// first user is added.
								if(users.size() >= limit)
								{
									return users;
								}
							}
						}
						break;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// If res is still null here, the remaining blocks of this page are skipped.
				if (res == null) {
					break;
				}
			}
			if (!ids.hasNext()) {
				break;
			}
			// Moves on to the next id page; the loop continues only while hasNext is true.
			cursor = ids.getNextCursor();
		}
		

		
		return users;
	}
	
	protected static List<Status> getTimeline(final SharedPreferences prefs, final long maxId, final int maxPerPage) throws TwitterException
	{
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");
		ConfigurationBuilder cb = new ConfigurationBuilder();				
		cb.setOAuthConsumerKey(Constants.getConsumerKey()).setOAuthConsumerSecret(Constants.getConsumerSecret()).setOAuthAccessToken(token).setOAuthAccessTokenSecret(secret);
		// Includes entities and retweets in the home timeline.
		cb.setIncludeEntitiesEnabled(true);
		cb.setIncludeRTsEnabled(true);
		cb.setDebugEnabled(true);
		
		TwitterFactory tf = new TwitterFactory(cb.build());				
		Twitter twitter = tf.getInstance();

		Paging paging = new Paging();
		// A maxId of zero or less leaves the page unbounded, so the newest statuses are returned.
		if(maxId > 0)
			paging.setMaxId(maxId);
		
		// With a maxId set, the returned list can hold at most maxPerPage - 1 items after the
		// first entry is removed.
		paging.setCount(maxPerPage);

		List<Status> timeline = twitter.getHomeTimeline(paging);		
		// The first entry is the status with maxId itself, which was already returned
		if (maxId > 0 && timeline.size() > 0) {
			timeline.remove(0);
		}
		
		return timeline;
		
	}
	
	protected static List<Status> getMentions(final SharedPreferences prefs, final long maxId, final int maxPerPage) throws TwitterException
	{
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");
		ConfigurationBuilder cb = new ConfigurationBuilder();				
		cb.setOAuthConsumerKey(Constants.getConsumerKey()).setOAuthConsumerSecret(Constants.getConsumerSecret()).setOAuthAccessToken(token).setOAuthAccessTokenSecret(secret);
		// Includes retweets in the mentions.
		cb.setIncludeRTsEnabled(true);
		cb.setDebugEnabled(true);
		
		TwitterFactory tf = new TwitterFactory(cb.build());				
		Twitter twitter = tf.getInstance();

		Paging paging = new Paging();
		// Bounds the page the same way as getTimeline, and the same first-entry removal follows.
		if(maxId > 0)
			paging.setMaxId(maxId);
		
		paging.setCount(maxPerPage);

		List<Status> mentions = twitter.getMentions(paging);		
		// The first entry is the status with maxId itself, which was already returned
		if (maxId > 0 && mentions.size() > 0) {
			mentions.remove(0);
		}
		
		return mentions;
		
	}
	
	protected static List<Status> getUserTimeline(final String user, final int page, final int maxPerPage) throws TwitterException
	{
		
		Twitter twitter = new TwitterFactory().getInstance();
		
		// Selects the page by number, with maxPerPage statuses per page.
		Paging paging = new Paging(page, maxPerPage);										
		List<Status> statuses;
		
		statuses = twitter.getUserTimeline(user, paging);
		
		return statuses;
		
	}
	
	protected static void performRetweet(final SharedPreferences prefs, final long statusId) throws TwitterException
	{
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken a = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();

		twitter.setOAuthConsumer(Constants.getConsumerKey(), Constants.getConsumerSecret());
		twitter.setOAuthAccessToken(a);

		// Retweets the status with this id as the signed-in user.
		twitter.retweetStatus(statusId);
	

	}
}
