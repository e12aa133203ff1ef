/*
 * Static registry for a single app-wide broadcast manager, together with the abstract register and
 * send operations an implementation must provide. initialize may succeed only once until
 * clearInstance resets it. requireInstance throws before initialization, while peekInstance simply
 * returns null.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    public static LocalBroadcastManager requireInstance() {
        if (instance == null)
            throw new IllegalStateException("TvLocalBroadcastManager not initialized!");
        else
            return peekInstance();
    }

    public static void initialize(LocalBroadcastManager instance2) {
        if (instance != null) {
            throw new IllegalStateException("TvLocalBroadcastManager already initialized");
        } else {
            instance = instance2;
        }
    }

    public static void clearInstance() {
        instance = null;
    }

    public static LocalBroadcastManager peekInstance() {
        return instance;
    }

    public abstract void registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void sendBroadcast(Intent intent);
}
