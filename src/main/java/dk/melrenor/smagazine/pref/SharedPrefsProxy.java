/*
 * Reads and writes string and boolean values in the default SharedPreferences, addressing each
 * entry by the string a Keys constant carries. Every write and removal commits synchronously. Each
 * call does nothing, or returns null or false, when the context or key is null. Enums are stored
 * as their toString text and read back by trimming and upper-casing that text before Enum.valueOf.
 */
package dk.melrenor.smagazine.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;

import java.util.List;

public class SharedPrefsProxy {
	public static void store(Context context, Keys key, String value) {
		if (context != null && key != null && value != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putString(key.getKey(), value);
			editor.commit();
		}
	}

	public static void store(Context context, Keys key, boolean value) {
		if (context != null && key != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(key.getKey(), value);
			editor.commit();
		}
	}

	public static <T extends Enum<T>> void storeEnum(Context context, Keys key, T value) {
		// A null enum becomes a null string, which the string store ignores, so storing null
		// leaves any earlier value in place.
		store(context, key, value == null ? null : value.toString());
	}

	public static <T extends Enum<T>> T getEnum(Class<T> enumClass, Context context,
			Keys key) {
		String value = get(context, key);
		// Enum.valueOf throws IllegalArgumentException when the trimmed, upper-cased text names no
		// constant of enumClass.
		return value == null ? null : Enum.valueOf(enumClass, value.trim()
				.toUpperCase());
	}

	public static String get(Context context, Keys key) {
		String value = null;
		if (context != null && key != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			value = prefs.getString(key.getKey(), null);
		}
		return value;
	}

	public static boolean getBoolean(Context context, Keys key) {
		boolean value = false;
		if (context != null && key != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			// A missing entry reads as false, the same as a null context or key.
			value = prefs.getBoolean(key.getKey(), false);
		}
		return value;
	}

	public static void remove(Context context, Keys key) {
		if (context != null && key != null) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.remove(key.getKey());
			editor.commit();
		}
	}

	public static void remove(Context context, List<Keys> keys) {
		for (Keys key : keys) {
			remove(context, key);
		}
	}

	public static void remove(Context context, Keys... keys) {
		for (Keys key : keys) {
			remove(context, key);
		}
	}

	public static boolean contains(Context context, Keys key) {
		// Goes through get, so an entry counts only when it holds a string value, and a null
		// context or key reads as absent.
		return get(context, key) != null;
	}

	public enum Keys {
		/**
		 * The key text comes from a string resource through the application context, so that
		 * context must exist when Keys is first loaded.
		 */
		APP_WAS_LAUNCHED(SMagazineApplication.getContext().getString(R.string.pref_app_was_launched));

		private String key;

		private Keys(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}
}
