/*
 * Static get and set wrappers over two Android SharedPreferences stores. One is a private file
 * named by SETTINGS_PREFS_NAME; the other is the app's default preferences, used by the methods
 * with Public in their names. Each call looks up its store again from the shared application
 * context. Each setter writes one key with commit(), which writes synchronously, and its boolean
 * result is ignored. Getters without a default fall back to false, 0 or the empty string.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.zenrevik.kwmusiccar.App;

public class SettingsUtils {

	public static final String SETTINGS_PREFS_NAME = "KwPlayerHD_Settings";
	
	/**
	 * Resolved once when the class is first loaded, so App.getInstance() must already return a
	 * live instance by the first use of any method here.
	 */
	private static Context mContext = App.getInstance().getApplicationContext();

	public static boolean getBooleanSettings(String key) {
		return getBooleanSettings(key, false);
	}

	public static boolean getBooleanSettings(String key, boolean defaultvalue) {
		SharedPreferences sp = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultvalue);
	}

	public static int getIntSettings(String key) {
		return getIntSettings(key, 0);
	}

	public static int getIntSettings(String key, int defaultvalue) {
		SharedPreferences sp = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultvalue);
	}

	public static boolean getPublicBooleanSettings(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		return sp.getBoolean(key, false);
	}

	/**
	 * Public ints are kept as strings, matching setPublicIntSettings. A missing key yields "0" and
	 * so 0, while a stored value that is not a decimal integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static int getPublicIntSettings(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		return Integer.parseInt(sp.getString(key, "0"));
	}

	public static String getPublicStringSettings(String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		return sp.getString(key, "");
	}

	/**
	 * Returns "" for a missing key, which SearchHistoryUtils relies on before calling isEmpty().
	 */
	public static String getStringSettings(String key) {
		return getStringSettings(key, "");
	}

	public static String getStringSettings(String key, String defaultvalue) {
		SharedPreferences sp = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultvalue);
	}

	public static void setBooleanSettings(String key, boolean value) {
		SharedPreferences.Editor e = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
		e.putBoolean(key, value);
		e.commit();
	}

	public static void setIntSettings(String key, int value) {
		SharedPreferences.Editor e = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
		e.putInt(key, value);
		e.commit();
	}

	public static void setPublicBooleanSettings(String key, boolean value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		e.putBoolean(key, value);
		e.commit();
	}

	/**
	 * Stores the number as text, so 5 becomes "5", and getPublicIntSettings parses it back.
	 */
	public static void setPublicIntSettings(String key, int value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		e.putString(key, String.valueOf(value));
		e.commit();
	}

	public static void setPublicStringSettings(String key, String value) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		e.putString(key, value);
		e.commit();
	}

	public static void setStringSettings(String key, String value) {
		SharedPreferences.Editor e = mContext.getSharedPreferences(SETTINGS_PREFS_NAME, Context.MODE_PRIVATE).edit();
		e.putString(key, value);
		e.commit();
	}
}
