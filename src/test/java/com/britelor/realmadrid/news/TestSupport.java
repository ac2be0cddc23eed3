/*
 * Static helpers shared by the Robolectric tests. Two send HTTP POSTs to the local server at
 * STAND_IN, one resetting it and one posting a status. Another collects Robolectric's captured log
 * messages for a tag. newProcess() nulls the instance fields of SessionManager and
 * AdsConfigurationManager by reflection. The last is a polling wait that drives the main looper,
 * since queued main-thread work runs only when that looper is idled.
 */
package com.britelor.realmadrid.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendalor.ads.AdsConfigurationManager;
import com.zendalor.ads.SessionManager;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers shared by the tests: the Twitter API stand-in and waiting for background work. */
public final class TestSupport {
    public static final String STAND_IN = "http://127.0.0.1:8371/";

    /** Restores the stand-in's starting data. */
    public static void resetTwitter() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN + "stand-in/reset").openConnection();
        c.setRequestMethod("POST");
        // getResponseCode() sends the request, and any status other than 200 fails the test.
        assertTrue(c.getResponseCode() == 200);
        c.disconnect();
    }

    /** Posts a status to the stand-in as the account whose token is given. */
    public static void post(String token, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN + "1/statuses/update.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The header carries only the oauth_token value, with no signature.
        c.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
        // The body is form-encoded, so "a b" is sent as status=a+b.
        c.getOutputStream().write(("status=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        assertTrue(c.getResponseCode() == 200);
        c.disconnect();
    }

    /** What was logged under the tag, one message each. */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Drops the process-wide singletons, as a new process of the app would have none. */
    public static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {SessionManager.class, AdsConfigurationManager.class}) {
            // getDeclaredField throws if a class has no field named instance. setAccessible lets a
            // private field be written, and the null target works because the field is static.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs queued main-thread work, so a condition already met
            // returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested only after a false check, so a wait lasts at most about ten
            // seconds plus one check.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // The 20 ms pause between polls lets background threads make progress.
            Thread.sleep(20);
        }
    }
}
