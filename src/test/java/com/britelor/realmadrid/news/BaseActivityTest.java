/*
 * Robolectric tests of helpers on BaseActivity and BaseFragment. They cover tweeting through
 * TwitterController against the local server from TestSupport, storing the SIM country once, the
 * registered-user flag, the shared typeface and the parsing of tweet sources. The tests that need
 * network results poll with TestSupport.waitUntil, which idles the main looper between checks.
 */
package com.britelor.realmadrid.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.telsafen.twitter.TwitterController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // setup() runs the create, start and resume steps, giving each test a fresh resumed
        // activity.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static String newestOfApp() {
        // Reads the single newest status of the app's own timeline, which shows whether sendTweet
        // posted.
        return TwitterController.getInstance().getUserTimeline("rmnews_app", 1, 1).get(0).getText();
    }

    @Test
    public void sendTweetPostsMessageIdAndHashtagCutTo140() throws Exception {
        // Resetting the server first makes the newest status a known starting point.
        TestSupport.resetTwitter();
        BaseActivity.initialiseTwitterSettings(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String before = newestOfApp();

        // No OAuth token is stored yet, so this call must not post. The sleep gives any background
        // post time to land before the comparison.
        activity.sendTweet("Goal", null, true);
        Thread.sleep(500);
        assertEquals(before, newestOfApp());

        prefs.edit().putString("oauth_token", activity.getString(R.string.twitter_oauth_token))
                .putString("oauth_token_secret", "secret").commit();
        activity.sendTweet("Goal", " 42", true);
        // With a token stored, the text, the id suffix and the hashtag are joined. "Goal" plus "
        // 42" plus " #RealMadrid" gives "Goal 42 #RealMadrid", because the suffix brings its own
        // space.
        TestSupport.waitUntil(() -> newestOfApp().equals("Goal 42 #RealMadrid"));

        // 150 x's with the hashtag off exceed 140, so the text is cut to 137 characters plus
        // "...", exactly 140.
        String longText = new String(new char[150]).replace('\0', 'x');
        activity.sendTweet(longText, "", false);
        TestSupport.waitUntil(() -> newestOfApp().equals(longText.substring(0, 137) + "..."));
    }

    @Test
    public void countrySelectionStoresTelephonyCodeOnce() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The lower-case SIM country "fr" must be stored upper-cased as "FR".
        shadowOf(tm).setSimCountryIso("fr");
        SharedPreferences shared = activity.getSharedPreferences(ZendalorConstants.SHARE_PREFERENCE, 0);
        activity.ensureCountrySelection();
        assertEquals("FR", shared.getString(ZendalorConstants.SP_COUNTRY, null));

        // A second call after the SIM changes keeps "FR", so the country is stored only once.
        shadowOf(tm).setSimCountryIso("it");
        activity.ensureCountrySelection();
        assertEquals("FR", shared.getString(ZendalorConstants.SP_COUNTRY, null));
    }

    @Test
    public void userIsLoggedInOnceRegistered() {
        assertFalse(BaseActivity.isUserLoggedIn(activity));
        activity.getSharedPreferences(ZendalorConstants.SHARE_PREFERENCE, 0).edit()
                .putBoolean(ZendalorConstants.SP_REGISTRED, true).commit();
        assertTrue(BaseActivity.isUserLoggedIn(activity));
    }

    @Test
    public void typefaceLoadsOnceAndIsSharedWithFragments() {
        Typeface font = activity.getTypeFace();
        assertNotNull(font);
        assertSame(font, activity.getTypeFace());

        // TimelineActivity hosts a BaseFragment at timeline_fragment. Its typeface must be the
        // same object as the one its activity holds.
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        BaseFragment fragment = (BaseFragment) timeline.getSupportFragmentManager().findFragmentById(R.id.timeline_fragment);
        assertSame(timeline.getTypeFace(), fragment.getTypeFace());
    }

    @Test
    public void tweetSourceKeepsTheAnchorText() {
        BaseFragment fragment = new BaseFragment();
        // null gives "", plain text passes through, an anchor yields its inner text, and an
        // unclosed tag gives "".
        assertEquals("", fragment.processTweetSource(null));
        assertEquals("web", fragment.processTweetSource("web"));
        assertEquals("Twitter for Android",
                fragment.processTweetSource("<a href=\"http://example.com\" rel=\"nofollow\">Twitter for Android</a>"));
        assertEquals("", fragment.processTweetSource("<a broken"));
    }

    @Test
    public void currentTabClickScrollsTimelineToTop() throws Exception {
        TestSupport.resetTwitter();
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) timeline.findViewById(R.id.timeline_list)).getRefreshableView();
        // 41 is the first page of 40 tweets plus the footer row.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 41);
        list.setSelection(30);
        TestSupport.waitUntil(() -> list.getFirstVisiblePosition() > 0);
        // Called statically, with no reference to the fragment. The list must then return to
        // position 0.
        TimelineFragment.onCurrentTabClicked();
        TestSupport.waitUntil(() -> list.getFirstVisiblePosition() == 0);
    }
}
