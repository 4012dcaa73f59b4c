/*
 * Wraps the application's default SharedPreferences.
 */
package com.wellebex.winner.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences: the default SharedPreferences of the application.
 */
public class PreferenceManager {
	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferenceManager getInstance(Context context) {
		// Each call builds a new wrapper; nothing is cached.
		return new PreferenceManager(context);
	}

	public void remove(String key) {
		// apply changes memory at once and writes to disk in the background.
		preferences.edit().remove(key).apply();
	}
}
