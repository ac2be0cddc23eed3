/*
 * Calls only log; the real AppBrain showInterstitial displays an interstitial ad.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad SDK (an ad service, not rebuilt here): it shows no ads and logs
 * each call under the tag "AppBrain".
 */
public final class AppBrain {
    private static final String TAG = "AppBrain";

    private AppBrain() {
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public static void initApp(Context context) {
        Log.i(TAG, "initApp");
    }

    public static Ads getAds() {
        return new Ads();
    }

    /** The ad calls the app makes. */
    public static final class Ads {
        public void showInterstitial(Context context) {
            Log.i(TAG, "showInterstitial");
        }
    }
}
