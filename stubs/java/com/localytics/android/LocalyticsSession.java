package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Localytics analytics session (an outside service, not rebuilt here): each call
 * and each tagged event is written to android.util.Log under the tag "Localytics".
 */
public class LocalyticsSession {
    private static final String TAG = "Localytics";

    public LocalyticsSession(Context context, String key) {
        Log.i(TAG, "session " + key);
    }

    public void open() {
        Log.i(TAG, "open");
    }

    public void close() {
        Log.i(TAG, "close");
    }

    public void upload() {
        Log.i(TAG, "upload");
    }

    public void tagEvent(String event) {
        Log.i(TAG, "tagEvent " + event);
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        Log.i(TAG, "tagEvent " + event + " " + attributes);
    }
}
