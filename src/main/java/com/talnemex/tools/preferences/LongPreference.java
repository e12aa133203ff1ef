/*
 * Long preference stored with getLong and putLong; the caller must supply the default, and no
 * listener can be attached.
 */
package com.talnemex.tools.preferences;

import android.content.SharedPreferences;

public class LongPreference extends BasePreference<Long> {

    public LongPreference(String preferenceKey, Long defaultValue) {
        super(preferenceKey, defaultValue);
    }

    @Override
    protected Long load(SharedPreferences sharedPreferences, String key, Long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    protected void save(SharedPreferences sharedPreferences, String key, Long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
