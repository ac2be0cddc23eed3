package com.zendalor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default SharedPreferences; commit() writes synchronously on the calling
 * thread.
 */
public class PreferencesHelper {
 
    private static final String PREFS_APPBRAIN_TIMESTAMP = "PREFS_APPBRAIN_TIMESTAMP";
    // App Rate Dialog
    private static final String PREFS_APP_RATE_POPUP = "PREFS_APP_RATE_POPUP";
    // Launch Counter
    private static final String PREFS_LAUNCH_COUNTER = "PREFS_LAUNCH_COUNTER";
 
    /**
     * Store Launch Counter
     * 
     * @param context
     *            of activity
     * @param count
     *            launch count
     */
    public static void addLaunchCounter(Context context, int count) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Overwrites the stored value; the caller does the counting.
        edit.putInt(PREFS_LAUNCH_COUNTER, count);
        edit.commit();
    }
 
    /**
     * Read Launch Counter
     * 
     * @param context
     *            of activity
     * @return launch count
     */
    public static int getLaunchCounter(Context context) {
        // 0 when nothing was stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                PREFS_LAUNCH_COUNTER, 0);
    }
    
    /**
     * Test if the app rate dialog was already shown, marking it as shown
     * @param context
     * @return true if the dialog was already shown before
     */
    public static boolean hasRatedAppDialog(Context context) {
        // Reading has a side effect: the first call returns false and stores true, so every later
        // call returns true.
        SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
        
        boolean hasRated = false;
        if (!prefs.getBoolean(PREFS_APP_RATE_POPUP, false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFS_APP_RATE_POPUP, true);
            editor.commit();
            
        } else {
            hasRated = true;
        }
        return hasRated;
    }

    /**
     * Stores the value unchanged; no unit or clock is imposed here.
     */
    public static void setAppBrainTimestamp(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Set new state
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(PREFS_APPBRAIN_TIMESTAMP, timestamp);
        prefsEditor.commit();
    }

    public static long getAppBrainTimestamp(Context context) {
        // Returns 0 until a timestamp is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREFS_APPBRAIN_TIMESTAMP, 0);
    }
}
