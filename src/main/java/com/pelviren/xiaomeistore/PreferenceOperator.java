package com.pelviren.xiaomeistore;

import android.content.Context;

import com.pelviren.xiaomeistore.utils.PreferencesTool;

/**
 * The app's settings (user id and the like), all in one preferences file through PreferencesTool.
 */
public class PreferenceOperator {
	/**
	 * Every key shares this one file. Renaming it would lose all stored values, userid included.
	 */
	private static final String PREF_NAME = "xiaomeistore";

	/** Returns "" for a key never written. */
	public static String getContent(Context context, String key) {
		try {
			return PreferencesTool.getInstance().getStringPreference(context, PREF_NAME, key, "");
		} catch (Exception e) {
			return "";
		}
	}

	public static void putContent(Context context, String key, String value) {
		try {
			PreferencesTool.getInstance().setStringPreferences(context, PREF_NAME, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
