/*
 * Integer preference stored with getInt and putInt; it defaults to 0 when no default is given and
 * offers no listener constructor, so its changes notify no one.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

public class IntPreference extends BasePreference<Integer> {

    public IntPreference(String preferenceKey) {
        this(preferenceKey, 0);
    }

    public IntPreference(String preferenceKey, Integer defaultValue) {
        super(preferenceKey, defaultValue);
    }

    @Override
    protected Integer load(SharedPreferences sharedPreferences, String key, Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    protected void save(SharedPreferences sharedPreferences, String key, Integer value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
