package com.zendalor.ads;

import android.content.Context;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

public class TapJoy {

	/**
	 * Inits the tap joy library.
	 * 
	 * @param ctxt
	 *            the context used to read the Tapjoy credentials
	 */
	public static void initTapJoy(Context ctxt) {
		// Logging is turned on before connecting; credentials come from the tapjoy_app_id and
		// tapjoy_secret_key strings.
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(ctxt,
				ctxt.getString(R.string.tapjoy_app_id),
				ctxt.getString(R.string.tapjoy_secret_key));
	}
}
