/*
 * Checks the ads library under Robolectric. Each test begins with TestSupport.newProcess(), and
 * the tests call it again to act as a later launch; across such a call the local session count
 * rises by one. AppBrain and Tapjoy set-up is checked through the calls logged under their tags in
 * TestSupport.log.
 */
package com.zendalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.britelor.realmadrid.news.TestSupport;
import com.zendalor.ads.feedback.FeedbackFlowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ads library: its MainActivity, AppBrain and Tapjoy set-up, and session counting. */
@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void mainActivityOpensFeedbackFlowOnFifthLaunch() throws Exception {
        // Six launches, each after newProcess; the banner must exist every time, but the feedback
        // flow may start only on the fifth launch.
        for (int launch = 1; launch <= 6; launch++) {
            TestSupport.newProcess();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNotNull(activity.findViewById(R.id.LLBannerView));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // started may be null, or it may be some other activity, and neither counts as the
            // feedback flow.
            boolean feedback = started != null
                    && FeedbackFlowActivity.class.getName().equals(started.getComponent().getClassName());
            assertEquals("launch " + launch, launch == 5, feedback);
        }
    }

    @Test
    public void appBrainStartsOnce() {
        AdsConfigurationManager manager = AdsConfigurationManager.getManager(context);
        // A second getManager call gives an equal manager, and initApp is logged only once, so
        // repeated calls must not initialise AppBrain again.
        assertEquals(manager, AdsConfigurationManager.getManager(context));
        assertEquals(Collections.frequency(TestSupport.log("AppBrain"), "initApp"), 1);
    }

    @Test
    public void tapJoyLogsAndConnectsWithTheAppsKeys() {
        TapJoy.initTapJoy(context);
        List<String> log = TestSupport.log("Tapjoy");
        // Logging is switched on before the connect, which uses the app id and secret key from
        // string resources.
        assertEquals("enableLogging true", log.get(0));
        assertEquals("requestTapjoyConnect " + context.getString(R.string.tapjoy_app_id) + " "
                + context.getString(R.string.tapjoy_secret_key), log.get(1));
    }

    @Test
    public void sessionKeysFireOnlyWhileSetAndCountsReset() throws Exception {
        final List<String> fired = new ArrayList<String>();
        ISessionListener listener = (manager, key) -> fired.add(key);
        SessionManager sessions = SessionManager.getManager(context, listener);
        // The first launch counts as session 1.
        assertEquals(1, sessions.getLocalSession());
        sessions.setNotifySession("a", 1);
        sessions.setNotifySession("b", 1);
        assertTrue(sessions.hasNotifySession("a"));
        // "b" is removed before the next launch, so when the manager is fetched again at session
        // 2, only "a" fires.
        sessions.removeNotifySession("b");
        assertFalse(sessions.hasNotifySession("b"));
        assertFalse(sessions.hasNotifySession("never"));

        TestSupport.newProcess();
        sessions = SessionManager.getManager(context, listener);
        assertEquals(Collections.singletonList("a"), fired);
        assertEquals(2, sessions.getLocalSession());
        // The reset sets the count to 0 rather than 1.
        sessions.resetLocalSession();
        assertEquals(0, sessions.getLocalSession());
    }
}
