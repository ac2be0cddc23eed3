package com.zendalor.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that print only when DEBUG is true.
 */
public class Logcat {

	/**
	 * A compile-time constant false, so every method here logs nothing and the checks can be
	 * dropped from the build.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Debugging info, typically used for development
	 * @param tag (Should be the name of the class calling the static method)
	 * @param msg the message
	 */
	public static void LogDebug(String tag, String msg){
		if(DEBUG)
			Log.d(tag,msg);
	}

	/**
	 * Informative data, indicates normal behavior of the application.
	 * @param tag (Should be the name of the class calling the static method)
	 * @param msg the message
	 */
	public static void LogInfo(String tag, String msg){
		if(DEBUG)
			Log.i(tag,msg);
	}

	/**
	 * Error data, an exception is usually thrown and caught during the error.
	 * @param tag (Should be the name of the class calling the static method)
	 * @param msg the message
	 */
	public static void LogError(String tag, String msg){
		if(DEBUG)
			Log.e(tag,msg);
	}

	/**
	 * Warning data, indicates unexpected behavior that could lead to an error or bug.
	 * @param tag (Should be the name of the class calling the static method)
	 * @param msg the message
	 */
	public static void LogWarning(String tag, String msg){
		if(DEBUG)
			Log.w(tag,msg);
	}
}
