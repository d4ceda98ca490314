/*
 * Typed key-value store over one private SharedPreferences file named after the app package. Each
 * getter and setter reopens that file by name, so separate instances read and write the same data.
 * Setters use apply(), which writes to disk asynchronously. Missing keys yield defaults: false, 0,
 * an empty string, or null for doubles.
 */
package com.elrivik.image.messengers.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStoreUserData {

	private Context parentActivity = null;
	private SharedPreferences pref = null;

	public AppStoreUserData(Context context) {
		parentActivity = context;
		// Dots become underscores and letters are lowercased; for example, package a.b.App gives
		// a_b_app. The static APP_KEY is rewritten by every construction.
		APP_KEY = parentActivity.getPackageName()
				.replaceAll("\\.", "_").toLowerCase();
	}

	public void clearData() {
		parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE)
				.edit().clear().apply();
	}

	public boolean getBoolean(final String key) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	public Double getDouble(final String key) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

		// setDouble stores doubles as text. An absent or empty value returns null, while
		// non-numeric text makes parseDouble throw NumberFormatException.
		if (pref.getString(key, "").length() > 0) {
			return Double.parseDouble(pref.getString(key, ""));
		}

		return null;
	}

	public int getInt(final String key) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

	public String getString(final String key) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public boolean is_exist(final String key) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		return pref.contains(key);
	}

	public void setBoolean(final String key, boolean bool) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean(key, bool);
		editor.apply();
	}

	public void setDouble(final String key, final double value) {

		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Stored as the double's string form, so 2.5 becomes "2.5" and getDouble can parse it
		// back.
		editor.putString(key, value + "");
		editor.apply();
	}

	public void setInt(final String key, final int value) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt(key, value);
		editor.apply();
	}

	public void setString(final String key, final String value) {
		pref = parentActivity.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(key, value);

		editor.apply();
	}

	public static String APP_KEY;
}
