/*
 * Process-wide holder of the SharedPreferences that preferences read and write, plus a queue of
 * preferences created before any storage existed. When storage is set, each queued preference is
 * synced in registration order and the queue is emptied; a preference that registers afterwards is
 * synced immediately. Passing null only clears the storage and leaves the queue as it is.
 */
package com.talnemex.tools.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharedPreferencesHolder {
    private static SharedPreferencesHolder instance;

    private SharedPreferences sharedPreferences;
    private final ArrayList<BasePreference> pendingListeners = new ArrayList<BasePreference>();

    private SharedPreferencesHolder() {
    }

    public static SharedPreferencesHolder getInstance() {
        // Lazy creation with no locking.
        if (instance == null) {
            instance = new SharedPreferencesHolder();
        }
        return instance;
    }

    public void setSharedPreferences(final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        if (this.sharedPreferences != null) {
            for (BasePreference listener : pendingListeners) {
                listener.sync(this.sharedPreferences);
            }
            pendingListeners.clear();
        }
    }

    public void init(final Context context) {
        if (context != null) {
            // Opens the private file named after the package with the "_preferences" suffix, the
            // same name that default shared preferences use.
            final String preferencesName = context.getPackageName() + "_preferences";
            final SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                setSharedPreferences(sharedPreferences);
            }
        }
    }

    void register(BasePreference listener) {
        if (sharedPreferences == null) {
            pendingListeners.add(listener);
        } else {
            listener.sync(sharedPreferences);
        }
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
