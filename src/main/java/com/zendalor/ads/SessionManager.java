/*
 * Keeps a persistent launch counter and per-key target counts in the private "Sessions"
 * preferences behind one process-wide instance. Creating that instance bumps the counter. If a
 * listener was given, it then calls the listener for each stored key whose target equals the
 * counter's value before the bump. Callers schedule a key with setNotifySession, as
 * FeedbackFlowActivity does with getLocalSession() plus an offset, and cancel it with
 * removeNotifySession, which writes a sentinel instead of deleting.
 */
package com.zendalor.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.Map;
import java.util.Set;

public class SessionManager {
	private static final String TAG = "SessionManager";
	private static final String NAME_PREFERENCES = "Sessions";
	private static final String LOCAL_SESSION = "localSession";
	/**
	 * Sentinel stored in place of deleting a key; hasNotifySession treats it as absent.
	 */
	private static final int REMOVE_KEY = -100000;

	private SharedPreferences preferences;
	private ISessionListener listener;

	private static SessionManager instance;

	private SessionManager(Context context, ISessionListener listener) {
		preferences = context
				.getSharedPreferences(NAME_PREFERENCES, Context.MODE_PRIVATE);
		this.listener = listener;
		addLocalSession();
	}

	/**
	 * Only the first call's listener is kept; later calls return the existing instance and ignore
	 * their arguments.
	 */
	public static SessionManager getManager(Context context,
			ISessionListener listener) {
		if (instance == null) {
			instance = new SessionManager(context, listener);
		}
		return instance;
	}

	public static SessionManager getManager(Context context) {
		if (instance == null) {
			instance = new SessionManager(context, null);
		}
		return instance;
	}

	private void addLocalSession() {
		int session = preferences.getInt(LOCAL_SESSION, 0);
		Log.d(TAG, "localSession: " + session);
		Editor editor = preferences.edit();
		editor.putInt(LOCAL_SESSION, session + 1);
		editor.commit();
		if (this.listener != null) {
			Map<String, ?> keys = preferences.getAll();
			Set<String> keysName = keys.keySet();
			for (String key : keysName) {
				if (hasNotifySession(key)) {
					int value = preferences.getInt(key, 0);
					Log.d(TAG, "localSession Key" + key + " Value to: " + value);
					// The counter key itself also passes hasNotifySession, but it already holds
					// session + 1 here, so it never matches.
					if (session == value) {
						listener.onNotifySession(this, key);
					}
				}
			}
		}
	}

	public int getLocalSession() {
		return preferences.getInt(LOCAL_SESSION, 0);
	}

	public void resetLocalSession() {
		Editor editor = preferences.edit();
		editor.putInt(LOCAL_SESSION, 0);
		editor.commit();
	}

	public void setNotifySession(String key, int to) {
		Log.d(TAG, "setNotifySession key: " + key + " notify: " + to);
		Editor editor = preferences.edit();
		editor.putInt(key, to);
		editor.commit();
	}

	public boolean hasNotifySession(String key) {
		boolean resultKey = false;
		boolean has = preferences.contains(key);
		Log.d(TAG, "HasNotifySession: " + has);
		if (has) {
			int value = preferences.getInt(key, 0);
			Log.d(TAG, "HasNotifySession value: " + value);
			if (value != REMOVE_KEY) {
				resultKey = true;
			}
		}
		return resultKey;
	}

	public void removeNotifySession(String key) {
		Editor editor = preferences.edit();
		editor.putInt(key, REMOVE_KEY);
		editor.commit();
	}
}
