/*
 * Boolean preference that reads and writes its key with getBoolean and putBoolean; constructors
 * without an explicit default use false.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

public class BooleanPreference extends BasePreference<Boolean> {

    public BooleanPreference(String preferenceKey) {
        this(preferenceKey, false);
    }

    public BooleanPreference(String preferenceKey, boolean defaultValue) {
        this(preferenceKey, defaultValue, null);
    }

    public BooleanPreference(String preferenceKey, ValueChangeListener listener) {
        this(preferenceKey, false, listener);
    }

    public BooleanPreference(String preferenceKey, Boolean defaultValue, ValueChangeListener listener) {
        super(preferenceKey, defaultValue, listener);
    }

    @Override
    protected Boolean load(SharedPreferences sharedPreferences, String key, Boolean defaultValue) {
        // Returns the stored boolean, or the default when the key is absent; the result is boxed
        // through the cached TRUE and FALSE objects.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    protected void save(SharedPreferences sharedPreferences, String key, Boolean value) {
        // The value is non-null here because setValue routes null to resetDefault; apply commits
        // asynchronously.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
