/*
 * Adapter that forwards registration and sending to the androidx LocalBroadcastManager.
 * getInstance creates it once per process under a lock and caches it in its own field, separate
 * from the base class's registry, which only initialize fills.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;


public class LocalBroadcastManagerImpl extends LocalBroadcastManager {
    private static LocalBroadcastManager instance2;
    private static final Object lock = new Object();

    private androidx.localbroadcastmanager.content.LocalBroadcastManager delegate;

    private LocalBroadcastManagerImpl(Context context) {
        delegate = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (lock) {
            if (instance2 == null)
                instance2 = new LocalBroadcastManagerImpl(context.getApplicationContext());
            return instance2;
        }
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        delegate.sendBroadcast(intent);
    }
}
