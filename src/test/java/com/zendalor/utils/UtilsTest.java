/*
 * Checks Utils and Telephony helpers under Robolectric by setting the shadow system services they
 * read. Each test sets up only the service state it needs: screen power, running services,
 * telephony country codes, or the locale through @Config.
 */
package com.zendalor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.Date;

/** Utils and Telephony. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnFollowsThePowerManager() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isScreenOn follows the interactive flag in both directions.
        shadowOf(pm).setIsInteractive(true);
        assertTrue(Utils.isScreenOn(context));
        shadowOf(pm).setIsInteractive(false);
        assertFalse(Utils.isScreenOn(context));
    }

    @Test
    public void serviceRunningMatchesTheFullClassName() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName("com.example", "com.example.SyncService");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
        // Only the full class name matches; the simple name "SyncService" does not.
        assertTrue(Utils.isServiceRunning(context, "com.example.SyncService"));
        assertFalse(Utils.isServiceRunning(context, "SyncService"));
    }

    @Test
    public void input2StringReadsEverything() throws Exception {
        String html = "<html>\n<body>Hala Madrid</body>\n</html>";
        // Line breaks survive, so a multi-line text comes back identical.
        assertEquals(html, Utils.input2String(new BufferedReader(new StringReader(html)), "UTF-8"));
        // The reader already holds decoded characters, and the result shows that the charset
        // argument leaves "é" unchanged.
        assertEquals("Bernabéu", Utils.input2String(new BufferedReader(new StringReader("Bernabéu")), "ISO-8859-1"));
    }

    @Test
    public void todayShowsTimeOtherDaysMediumDate() {
        Date now = new Date();
        Date yesterday = new Date(now.getTime() - 24L * 60 * 60 * 1000);
        assertTrue(Utils.isToday(now));
        assertFalse(Utils.isToday(yesterday));
        // A time today is formatted with timeFormatter, while an earlier day uses
        // mediumDateFormatter.
        assertEquals(Utils.timeFormatter.format(now), Utils.getFormattedTimeString(context, now));
        assertEquals(Utils.mediumDateFormatter.format(yesterday), Utils.getFormattedTimeString(context, yesterday));
    }

    @Test
    public void countryCodeFromSimThenNetworkThenLocale() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("es");
        shadowOf(tm).setNetworkCountryIso("fr");
        // The SIM code comes first and is returned in upper case, even though the network says
        // "fr".
        assertEquals("ES", Telephony.getCountryCode(context));
        shadowOf(tm).setSimCountryIso("");
        // An empty SIM code gives null, while an empty network code, below, comes back as "".
        assertNull(Telephony.getSimCountryCode(context));
        assertEquals("FR", Telephony.getCountryCode(context));
        shadowOf(tm).setNetworkCountryIso("");
        assertEquals("", Telephony.getNetworkCountryISO(context));
        // With both codes empty, the locale's country is used, which is "US" by default.
        assertEquals("US", Telephony.getCountryCode(context));
    }

    @Test
    @Config(qualifiers = "en")
    public void countryCodeIsNullWhenAllAreEmpty() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("");
        shadowOf(tm).setNetworkCountryIso("");
        assertNull(Telephony.getCountryCode(context));
    }
}
