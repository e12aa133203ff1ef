package com.talnemex.libbugsnag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered as a broadcast receiver so that Bugsnag is set up as soon as the broadcast arrives.
 */
public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BugsnagHolder.init(context);
    }
}
