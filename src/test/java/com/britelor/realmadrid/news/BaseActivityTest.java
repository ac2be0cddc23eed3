package com.britelor.realmadrid.news;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static String newestOfApp() {
        return TwitterController.getInstance().getUserTimeline("rmnews_app", 1, 1).get(0).getText();
    }

    @Test
    public void sendTweetPostsMessageIdAndHashtagCutTo140() throws Exception {
        TestSupport.resetTwitter();
        BaseActivity.initialiseTwitterSettings(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String before = newestOfApp();

        activity.sendTweet("Goal", null, true);
        Thread.sleep(500);
        assertEquals(before, newestOfApp());

        prefs.edit().putString("oauth_token", activity.getString(R.string.twitter_oauth_token))
                .putString("oauth_token_secret", "secret").commit();
        activity.sendTweet("Goal", " 42", true);
        TestSupport.waitUntil(() -> newestOfApp().equals("Goal 42 #RealMadrid"));

        String longText = new String(new char[150]).replace('\0', 'x');
        activity.sendTweet(longText, "", false);
        TestSupport.waitUntil(() -> newestOfApp().equals(longText.substring(0, 137) + "..."));
    }
}
