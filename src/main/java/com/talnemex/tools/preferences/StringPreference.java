/*
 * String preference stored with getString and putString; the default is the empty string unless
 * one is given, and the three-argument constructor attaches a listener.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

public class StringPreference extends BasePreference<String> {
    public StringPreference(String preferenceKey) {
        this(preferenceKey, "");
    }

    public StringPreference(String preferenceKey, String defaultValue) {
        this(preferenceKey, defaultValue, null);
    }

    public StringPreference(String preferenceKey, String defaultValue, ValueChangeListener listener) {
        super(preferenceKey, defaultValue, listener);
    }

    @Override
    protected String load(SharedPreferences sharedPreferences, String key, String defaultValue) {
        // getString returns the given default when the key is absent.
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    protected void save(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
