package com.talnemex.libbugsnag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.utils.ErrorReporter;

/**
 * Registered as a broadcast receiver so that Bugsnag is set up as soon as the broadcast arrives.
 */
public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BugsnagHolder.init(context);
        // Caught errors that ErrorReporter hands on reach Bugsnag as well as Crashlytics.
        ErrorReporter.INSTANCE.addReporter((tag, exception, message) ->
                BugsnagHolder.notifyError(exception, tag + ": " + message, BugsnagBase.Severity.ERROR));
    }
}
