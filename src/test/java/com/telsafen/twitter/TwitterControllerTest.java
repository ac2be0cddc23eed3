/*
 * Exercises the TwitterController from getInstance under Robolectric, after setUp has run
 * TestSupport.resetTwitter and set the consumer key and secret. Account tokens reach the
 * controller only through the default SharedPreferences that prefs writes, so each prefs call
 * changes which account later requests use. Synchronous getters return lists, or null on failure.
 * Action methods answer through TwitterActionObserver callbacks, which the Recorder queues.
 * sendTweetWoThread and findTrends have already called back when they return, so their results are
 * read with a poll that does not wait; the other callbacks are awaited with next.
 */
package com.telsafen.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.britelor.realmadrid.news.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.User;

@RunWith(RobolectricTestRunner.class)
public class TwitterControllerTest {
    /**
     * Token of the account the tests act as; the mention and profile checks show its screen name
     * is rmnews_app.
     */
    private static final String APP_TOKEN = "1001-YOUR_OAUTH_TOKEN";
    private final TwitterController controller = TwitterController.getInstance();
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * queue and no callbacks carry over between tests.
     */
    private final Recorder observer = new Recorder();

    /** Records each callback, which comes on a worker thread. */
    static class Recorder implements TwitterActionObserver {
        /**
         * Unbounded, so add never blocks or fails for lack of room on the callback's thread; it
         * holds "ok N" or "failed N" strings, string lists, tweet lists or the "null list" marker.
         */
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

        public void handleSuccessfulAction(int event) {
            // The event code is appended so that tests can compare against "ok " plus the
            // TwitterActionObserver constant.
            events.add("ok " + event);
        }

        public void handleFailedAction(int event) {
            events.add("failed " + event);
        }

        public void handleStringListAction(List<String> list) {
            events.add(list);
        }

        public void handleListAction(List<Tweet> list) {
            // LinkedBlockingQueue rejects null with a NullPointerException, so a null tweet list
            // is queued as this marker instead; the blank-query search at the end relies on it.
            events.add(list == null ? "null list" : list);
        }

        Object next() throws InterruptedException {
            // Waits up to ten seconds for a callback from a worker thread; poll returns null on
            // timeout, so a missing callback fails the assert here instead of hanging the test.
            Object event = events.poll(10, TimeUnit.SECONDS);
            assertTrue("no callback", event != null);
            return event;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetTwitter();
        Constants.setConsumerKey("YOUR_CONSUMER_KEY");
        Constants.setConsumerSecret("YOUR_CONSUMER_SECRET");
    }

    private static SharedPreferences prefs(String token) {
        // Every call edits the same default preferences file, so a later prefs call also changes
        // the token seen through any SharedPreferences returned earlier.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the token is in place before the controller reads it;
        // the secret is always the fixed "secret".
        prefs.edit().putString("oauth_token", token).putString("oauth_token_secret", "secret").commit();
        return prefs;
    }

    private static void assertDescendingBelow(long bound, List<? extends Object> items) {
        // Each id must be strictly below the one before it, starting from bound: with bound 100,
        // ids 90 then 80 pass, but 90 then 95 fail at 95. An empty list passes, and an item that
        // is neither a Status nor a Tweet throws ClassCastException.
        for (Object item : items) {
            long id = item instanceof Status ? ((Status) item).getId() : ((Tweet) item).getId();
            assertTrue(id < bound);
            bound = id;
        }
    }

    @Test
    public void homeTimelineAndMentionsPageBelowTheLastId() {
        SharedPreferences prefs = prefs(APP_TOKEN);
        // An id of -1 asks for the newest page.
        List<Status> first = controller.getTimeline(prefs, -1, 20);
        assertEquals(20, first.size());
        long last = first.get(19).getId();
        List<Status> second = controller.getTimeline(prefs, last, 20);
        // Nineteen, not twenty, and all strictly older than last, so the next page never repeats
        // last; the mentions below show the same, with five asked for and four returned.
        assertEquals(19, second.size());
        assertDescendingBelow(last, second);

        List<Status> mentions = controller.getMentions(prefs, -1, 5);
        assertEquals(5, mentions.size());
        for (Status s : mentions) {
            assertTrue(s.getText().contains("@rmnews_app"));
        }
        List<Status> older = controller.getMentions(prefs, mentions.get(4).getId(), 5);
        assertEquals(4, older.size());
        assertDescendingBelow(mentions.get(4).getId(), older);
        // An unknown token yields null rather than an empty list.
        assertNull(controller.getTimeline(prefs("9999-unknown"), -1, 20));
    }

    @Test
    public void userTimelineByPage() {
        // The user timeline pages by page number rather than by id, and page 2 must start below
        // the last status of page 1.
        List<Status> page1 = controller.getUserTimeline("laura_blanco", 1, 5);
        List<Status> page2 = controller.getUserTimeline("laura_blanco", 2, 5);
        assertEquals(5, page1.size());
        assertDescendingBelow(page1.get(4).getId(), page2);
        for (Status s : page2) {
            assertEquals("laura_blanco", s.getUser().getScreenName());
        }
        // An unknown screen name also yields null.
        assertNull(controller.getUserTimeline("nobody_here", 1, 5));
    }

    @Test
    public void postsAndRetweetsReachFollowersTimelines() throws Exception {
        SharedPreferences prefs = prefs(APP_TOKEN);
        assertTrue(controller.hasUserSecretTokens(prefs));
        controller.sendTweet(prefs, "Matchday tomorrow", observer);
        // sendTweet answers on a worker thread, so the callback is awaited with next.
        assertEquals("ok " + TwitterActionObserver.EVENT_SEND, observer.next());
        // laura_blanco follows the app's account.
        assertEquals("Matchday tomorrow", controller.getTimeline(prefs("1002-laura-token"), -1, 1).get(0).getText());

        // prefs(APP_TOKEN) is written again because reading the follower's timeline just above
        // replaced the shared token.
        controller.sendTweetWoThread(prefs(APP_TOKEN), "Kick-off at nine", observer);
        // This poll does not wait: sendTweetWoThread has called back before it returns, and a
        // callback on another thread would leave the queue empty and fail the assert.
        assertEquals("ok " + TwitterActionObserver.EVENT_SEND, observer.events.poll());
        Status own = controller.getUserTimeline("rmnews_app", 1, 1).get(0);
        assertEquals("Kick-off at nine", own.getText());

        Status danis = controller.getUserTimeline("dani_merengue", 1, 1).get(0);
        // Retweets the newest status of another account; the follower's timeline must then show a
        // retweet of that same id.
        controller.performRetweet(prefs(APP_TOKEN), danis.getId(), observer);
        assertEquals("ok " + TwitterActionObserver.EVENT_SEND, observer.next());
        Status retweet = controller.getTimeline(prefs("1002-laura-token"), -1, 1).get(0);
        assertEquals(danis.getId(), retweet.getRetweetedStatus().getId());
    }

    @Test
    public void refusedPostsReportFailure() throws Exception {
        // The same text twice in a row is a duplicate, which the server refuses.
        controller.sendTweetWoThread(prefs(APP_TOKEN), "Same words", observer);
        controller.sendTweetWoThread(prefs(APP_TOKEN), "Same words", observer);
        // Both callbacks are already queued, in call order: the first post succeeds and the
        // identical second one is refused.
        assertEquals("ok " + TwitterActionObserver.EVENT_SEND, observer.events.poll());
        assertEquals("failed " + TwitterActionObserver.EVENT_SEND, observer.events.poll());
        // An unknown token also reports failure under EVENT_SEND.
        controller.sendTweet(prefs("9999-unknown"), "Hello", observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_SEND, observer.next());
        controller.performRetweet(prefs(APP_TOKEN), 1, observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_SEND, observer.next());
    }

    @Test
    public void tweetTextIsCutTo140AndTokensAreChecked() {
        // new char[140] is all '\0', so the replace gives 140 'a' characters, exactly the limit,
        // which come back unchanged.
        String exact = new String(new char[140]).replace('\0', 'a');
        assertEquals(exact, controller.validateTweetChars(exact));
        // The 149-character text is cut to its first 137 characters plus "...", which makes 140 in
        // all.
        String cut = controller.validateTweetChars(exact + "bcdefghij");
        assertEquals(140, cut.length());
        assertEquals(exact.substring(0, 137) + "...", cut);

        SharedPreferences prefs = prefs(APP_TOKEN);
        prefs.edit().remove("oauth_token_secret").commit();
        // A token without its secret does not satisfy hasUserSecretTokens.
        assertFalse(controller.hasUserSecretTokens(prefs));
    }

    @Test
    public void authenticationCheckTellsValidFromRejectedTokens() throws Exception {
        controller.findAuthentication(prefs(APP_TOKEN), observer);
        assertEquals("ok " + TwitterActionObserver.EVENT_IS_AUTHENTICATED, observer.next());
        controller.findAuthentication(prefs("9999-unknown"), observer);
        // A rejected token fails under EVENT_LOGGED_OUT, which is a different code from the
        // success event above.
        assertEquals("failed " + TwitterActionObserver.EVENT_LOGGED_OUT, observer.next());
        // A token without the user id prefix is refused by twitter4j itself.
        controller.findAuthentication(prefs("malformed"), observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_LOGGED_OUT, observer.next());
    }

    @Test
    public void followUnfollowAndFollowStatus() throws Exception {
        controller.followUser(prefs(APP_TOKEN), "pablo_fan", observer);
        assertEquals("ok " + TwitterActionObserver.EVENT_FOLLOW_USER, observer.next());
        controller.findFollowStatus(prefs(APP_TOKEN), "pablo_fan", observer);
        // The follow state comes back as a success event whose code tells which state holds; only
        // a failed lookup reports failure, as shown further down.
        assertEquals("ok " + TwitterActionObserver.EVENT_IS_FOLLOWING, observer.next());

        controller.unfollowUser(prefs(APP_TOKEN), "pablo_fan", observer);
        assertEquals("ok " + TwitterActionObserver.EVENT_UNFOLLOW_USER, observer.next());
        controller.findFollowStatus(prefs(APP_TOKEN), "pablo_fan", observer);
        assertEquals("ok " + TwitterActionObserver.EVENT_IS_NOT_FOLLOWING, observer.next());

        controller.followUsers(prefs(APP_TOKEN), Arrays.asList("pablo_fan", "fan001"), observer);
        // One callback covers the whole list, and with both names followed again the app follows
        // five accounts.
        assertEquals("ok " + TwitterActionObserver.EVENT_FOLLOW_USER, observer.next());
        assertEquals(5, controller.getFriends(prefs(APP_TOKEN), "rmnews_app", 100).size());

        controller.followUser(prefs(APP_TOKEN), "nobody_here", observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_FOLLOW_USER, observer.next());
        controller.unfollowUser(prefs("9999-unknown"), "pablo_fan", observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_UNFOLLOW_USER, observer.next());
        controller.findFollowStatus(prefs(APP_TOKEN), "nobody_here", observer);
        // A lookup of an unknown name fails under EVENT_IS_FOLLOWING.
        assertEquals("failed " + TwitterActionObserver.EVENT_IS_FOLLOWING, observer.next());
        // The first unknown name stops the list; the follows before it stay.
        controller.followUsers(prefs(APP_TOKEN), Arrays.asList("fan002", "nobody_here", "fan003"), observer);
        assertEquals("failed " + TwitterActionObserver.EVENT_FOLLOW_USER, observer.next());
        // Five plus fan002 makes six; fan003, which comes after the unknown name, is not followed.
        assertEquals(6, controller.getFriends(prefs(APP_TOKEN), "rmnews_app", 100).size());
    }

    @Test
    public void trendsForACountryComeFromTheStatuses() throws Exception {
        // The lookup ignores case: "es" here and "ES" below give the same code.
        assertEquals(WoeidLookup.WOEID_SPAIN, WoeidLookup.getWoeid("es"));
        // Unknown, empty and null codes all fall back to the global id.
        assertEquals(WoeidLookup.WOEID_GLOBAL, WoeidLookup.getWoeid("XX"));
        assertEquals(WoeidLookup.WOEID_GLOBAL, WoeidLookup.getWoeid(""));
        assertEquals(WoeidLookup.WOEID_GLOBAL, WoeidLookup.getWoeid(null));

        List<String> trends = new ArrayList<String>();
        controller.findTrends(prefs(APP_TOKEN), trends, observer, WoeidLookup.getWoeid("ES"));
        // The trends callback has already come when findTrends returns, so poll need not wait; the
        // list it carries equals the caller's list.
        assertEquals(trends, observer.events.poll());
        // The caller's list is filled in place, in this order.
        assertEquals(Arrays.asList("#RealMadrid", "#HalaMadrid", "#LaLiga", "#Castilla"), trends);
    }

    @Test
    public void profileNameAndSignedInUser() throws Exception {
        controller.findProfileName(prefs(APP_TOKEN), observer);
        assertEquals(Arrays.asList("rmnews_app"), observer.next());
        controller.findProfileName(prefs("9999-unknown"), observer);
        // A failed lookup still answers through the string-list callback, with an empty list
        // rather than a failed event.
        assertEquals(new ArrayList<String>(), observer.next());

        assertEquals("Real Madrid News", controller.getSignedInUser(prefs(APP_TOKEN)).getName());
        // An unknown token gives a null user.
        assertNull(controller.getSignedInUser(prefs("9999-unknown")));
    }

    @Test
    public void followersAndFriendsStopAtTheLimit() {
        // 153 accounts follow the app's account: looked up in blocks of 100.
        List<User> followers = controller.getFollowers(prefs(APP_TOKEN), "rmnews_app", 1000);
        assertEquals(153, followers.size());
        // A limit of 120 stops twenty entries into the second block.
        assertEquals(120, controller.getFollowers(prefs(APP_TOKEN), "rmnews_app", 120).size());
        List<User> friends = controller.getFriends(prefs(APP_TOKEN), "rmnews_app", 2);
        assertEquals(2, friends.size());
        // An account that follows nobody gives an empty list, while an unknown account, on the
        // next line, gives null.
        assertEquals(0, controller.getFriends(prefs(APP_TOKEN), "bernabeu_live", 10).size());
        assertNull(controller.getFollowers(prefs(APP_TOKEN), "nobody_here", 10));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchPagesBelowTheGivenMaxId() throws Exception {
        // -1 again means the newest results, which arrive through handleListAction on a worker
        // thread.
        controller.searchTweets(observer, "bernabeu", -1);
        List<Tweet> first = (List<Tweet>) observer.next();
        assertEquals(20, first.size());
        for (Tweet t : first) {
            // Matches ignore case.
            assertTrue(t.getText().toLowerCase().contains("bernabeu"));
        }
        long last = first.get(19).getId();
        controller.searchTweets(observer, "bernabeu", last);
        List<Tweet> next = (List<Tweet>) observer.next();
        // Checked first because assertDescendingBelow passes an empty list.
        assertFalse(next.isEmpty());
        assertDescendingBelow(last, next);

        controller.searchTweets(observer, " ", -1);
        // A blank query hands null to handleListAction, which the Recorder queues as the marker.
        assertEquals("null list", observer.next());
    }
}
