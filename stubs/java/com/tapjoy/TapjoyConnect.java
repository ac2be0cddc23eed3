package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tapjoy's connect call (an ad service, not rebuilt here): it connects nowhere and
 * logs what it is given under "Tapjoy".
 */
public class TapjoyConnect {
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.i("Tapjoy", "requestTapjoyConnect " + appId + " " + secretKey);
    }
}
