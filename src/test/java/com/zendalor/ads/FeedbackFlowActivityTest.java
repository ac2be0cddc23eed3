/*
 * Drives FeedbackFlowActivity through its lifecycle with Robolectric. The rating bar updates a
 * label; a submit with no stars shakes the bar and shows a toast. A rated submit moves to a second
 * slide, where three stars or fewer lead to a feedback email and the prompt being scheduled again,
 * while four or five lead to the store page.
 */
package com.zendalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.britelor.realmadrid.news.TestSupport;
import com.zendalor.ads.feedback.FeedbackFlowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFlowActivityTest {
    /**
     * Kept so that tests can later drive pause, stop and destroy.
     */
    private ActivityController<FeedbackFlowActivity> controller;
    private FeedbackFlowActivity activity;
    private RatingBar stars;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        controller = Robolectric.buildActivity(FeedbackFlowActivity.class).setup();
        activity = controller.get();
        stars = (RatingBar) activity.findViewById(R.id.feedback_rating_bar);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rates, submits and waits for the second slide. */
    private Button submit(float rating) {
        stars.setRating(rating);
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // Advances the paused main looper by 500 ms so that any posted or delayed switch to slide
        // 2 has run before the visibility checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_slide2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_slide1).getVisibility());
        return (Button) activity.findViewById(R.id.feedback_rating_btn_slide2);
    }

    @Test
    public void eachWholeStarCountSetsItsLabel() {
        // Whole star counts 1 to 5 map to these labels in order; zero stars clears the label.
        int[] labels = {R.string.feedback_rating_1, R.string.feedback_rating_2, R.string.feedback_rating_3,
                R.string.feedback_rating_4, R.string.feedback_rating_5};
        for (int i = 0; i < labels.length; i++) {
            stars.setRating(i + 1);
            assertEquals(activity.getString(labels[i]), text(R.id.feedback_rating_text));
        }
        stars.setRating(0);
        assertEquals("", text(R.id.feedback_rating_text));
    }

    @Test
    public void submitWithoutStarsShakesAndToasts() {
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // The shake shows as an animation set on the rating bar.
        assertNotNull(stars.getAnimation());
        assertEquals(activity.getString(R.string.feedback_rating_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_slide2).getVisibility());
    }

    @Test
    public void lowRatingSendsFeedbackEmailAndRearmsThePrompt() {
        // Three stars already counts as a low rating.
        Button send = submit(3);
        assertEquals(activity.getString(R.string.feedback_bad_title), text(R.id.feedback_rating_slide2));
        assertEquals(activity.getString(R.string.send_feedback), send.getText().toString());
        send.performClick();

        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The recipient comes from the first entry of the EXTRA_EMAIL array, and the subject is
        // the subject string, a space, then the version name.
        assertEquals(activity.getString(R.string.contact_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.feedback_email_subject) + " " + activity.getString(R.string.version_name),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(activity.isFinishing());

        SessionManager sessions = SessionManager.getManager(activity);
        // Reads the "Sessions" preferences; getInt falls back to 0, so if the key were never
        // written this would match only when the expected sum is 0.
        int rearmedAt = activity.getSharedPreferences("Sessions", 0).getInt(Values.SHOW_FEEDBACK_KEY, 0);
        // The prompt is scheduled again at the current session plus the set number of sessions
        // after a bad rating.
        assertEquals(sessions.getLocalSession() + Values.NUM_SESSION_SHOW_FEEDBACK_AFTER_BAD_RATING, rearmedAt);
    }

    @Test
    public void goodRatingRateButtonOpensStoreOnce() {
        // Four stars counts as a good rating.
        Button rate = submit(4);
        assertEquals(activity.getString(R.string.feedback_good_title), text(R.id.feedback_rating_slide2));
        assertEquals(activity.getString(R.string.rate_app), rate.getText().toString());
        rate.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getString(R.string.app_package_id), store.getDataString());
        controller.pause().stop().destroy();
        // Destroying after the click starts no second store page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingAfterFiveStarsOpensStore() {
        submit(5);
        // With five stars, leaving the activity without clicking still opens the store.
        controller.pause().stop().destroy();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getString(R.string.app_package_id), store.getDataString());
    }
}
