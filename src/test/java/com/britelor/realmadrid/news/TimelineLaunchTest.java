/*
 * Robolectric tests of what TimelineActivity does around its launches. They cover the launch
 * counter and rate prompt, the feedback flow after enough sessions, the feedback menu item, the
 * back key with its timed interstitial, and Socialize action bar events and entity loading. Each
 * launch() first clears the SessionManager and AdsConfigurationManager singletons, so every
 * activity built acts as the first of a new process while preferences persist within a test.
 * Effects are checked through started intents and the messages logged under the Localytics and
 * AppBrain tags.
 */
package com.britelor.realmadrid.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.zendalor.ads.feedback.FeedbackFlowActivity;
import com.zendalor.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Launch counting, rating, menu, back key and the Socialize bar of TimelineActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimelineLaunchTest {

    @Before
    public void setUp() throws Exception {
        // Clearing before each test too keeps singletons made by an earlier test from carrying
        // over.
        TestSupport.newProcess();
    }

    private static TimelineActivity launch() throws Exception {
        TestSupport.newProcess();
        return Robolectric.buildActivity(TimelineActivity.class).setup().get();
    }

    private static AlertDialog rateDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Returns null both when no dialog was made and when the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void ratePromptAtSixthLaunchOnceAndYesOpensStore() throws Exception {
        // With 5 already counted, the first launch brings the count to 6 with no prompt. The
        // second launch shows it, and the third reaches 8 with no prompt.
        PreferencesHelper.addLaunchCounter(RuntimeEnvironment.getApplication(), 5);
        launch();
        assertNull(rateDialog());

        TimelineActivity activity = launch();
        AlertDialog dialog = rateDialog();
        assertEquals(activity.getString(R.string.rate_app_body), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(TestSupport.log("Localytics").contains("tagEvent Popup {Rate App=Yes}"));

        launch();
        assertNull(rateDialog());
        assertEquals(8, PreferencesHelper.getLaunchCounter(activity));
    }

    @Test
    public void backOnRatePromptAnswersNo() throws Exception {
        PreferencesHelper.addLaunchCounter(RuntimeEnvironment.getApplication(), 6);
        launch();
        AlertDialog dialog = rateDialog();
        // Back on the dialog must dismiss it and log a No answer.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(TestSupport.log("Localytics").contains("tagEvent Popup {Rate App=No}"));
    }

    @Test
    public void feedbackFlowOpensOnTheLaunchThatReachesFourSessions() throws Exception {
        // Six fresh launches in turn, and only the fifth may start FeedbackFlowActivity as its
        // next activity.
        for (int launch = 1; launch <= 6; launch++) {
            TimelineActivity activity = launch();
            Intent started = shadowOf(activity).getNextStartedActivity();
            boolean feedback = started != null
                    && FeedbackFlowActivity.class.getName().equals(started.getComponent().getClassName());
            assertEquals("launch " + launch, launch == 5, feedback);
        }
    }

    @Test
    public void feedbackMenuItemEmailsSupport() throws Exception {
        TimelineActivity activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_feedback));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.support_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backFinishesAndShowsInterstitialAtMostEveryTwelveHours() throws Exception {
        TimelineActivity activity = launch();
        // Eleven hours ago is inside the twelve-hour window. Back finishes the activity, shows no
        // interstitial and leaves the timestamp as it was.
        long recent = System.currentTimeMillis() - 11L * 60 * 60 * 1000;
        PreferencesHelper.setAppBrainTimestamp(activity, recent);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(TestSupport.log("AppBrain").contains("showInterstitial"));
        assertEquals(recent, PreferencesHelper.getAppBrainTimestamp(activity));

        activity = launch();
        // Thirteen hours ago is outside the window, so the interstitial is shown. The timestamp
        // moves to a time no earlier than just before the back press.
        PreferencesHelper.setAppBrainTimestamp(activity, System.currentTimeMillis() - 13L * 60 * 60 * 1000);
        long before = System.currentTimeMillis();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(TestSupport.log("AppBrain").contains("showInterstitial"));
        assertTrue(PreferencesHelper.getAppBrainTimestamp(activity) >= before);
    }

    @Test
    public void socializeBarEventsAreTaggedToLocalytics() throws Exception {
        TimelineActivity activity = launch();
        // The entity callback arrives asynchronously, so the test waits for it; by then onLoad
        // must be logged too.
        TestSupport.waitUntil(() -> TestSupport.log("Localytics").contains("tagEvent onGetEntity actionBar"));
        assertTrue(TestSupport.log("Localytics").contains("tagEvent onLoad actionBar"));

        // The content view's first child wraps the screen, its second child is the Socialize bar,
        // and the bar's first two children log LIKE and SHARE when clicked.
        ViewGroup wrapper = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) wrapper.getChildAt(1);
        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        List<String> events = TestSupport.log("Localytics");
        assertTrue(events.contains("tagEvent onClick actionBar {ActionBarEvent=LIKE}"));
        assertTrue(events.contains("tagEvent onPostLike actionBar"));
        assertTrue(events.contains("tagEvent onClick actionBar {ActionBarEvent=SHARE}"));
        assertTrue(events.contains("tagEvent onPostShare actionBar"));
    }

    @Test
    public void socializeEntityOpensTheTimeline() throws Exception {
        TimelineActivity activity = launch();
        Entity entity = Entity.newInstance("real_madrid_twitter", "Real Madrid News");
        // The loader must accept this entity key and start TimelineActivity for it.
        assertTrue(Socialize.getSocialize().getEntityLoader().canLoad(activity, entity));
        Socialize.getSocialize().getEntityLoader().loadEntity(activity, entity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), started.getComponent().getClassName());
    }
}
