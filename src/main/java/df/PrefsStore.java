/*
 * Reads and writes single values in the app's default shared preferences. The preferences are
 * looked up again on every call, from the context that AppContextHolder gives.
 */
package df;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import base.AppContextHolder;

/**
 * Static access to the application's default shared preferences, as used by the player settings.
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext());
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply() returns before the disk write finishes. Later reads in the same process still
        // see the new value at once, so getInt right after putInt returns it.
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
