package com.tapjoy;

import android.util.Log;

/**
 * Stand-in for Tapjoy's log switch (an ad service, not rebuilt here); logs under "Tapjoy".
 */
public class TapjoyLog {
    public static void enableLogging(boolean enable) {
        Log.i("Tapjoy", "enableLogging " + enable);
    }
}
