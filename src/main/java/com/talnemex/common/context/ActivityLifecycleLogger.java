/*
 * Writes a debug log line naming the activity class for six lifecycle events: create, start,
 * resume, pause, stop and destroy. Callbacks not overridden here keep the behaviour of
 * EmptyActivityCallbacks. Each override skips logging when the activity is null.
 */
package com.talnemex.common.context;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.utils.TvLog;

import app.lifecycle.EmptyActivityCallbacks;

/**
 * Logs activity lifecycle transitions.
 */
public class ActivityLifecycleLogger extends EmptyActivityCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The null check keeps activity.getClass() from throwing, so a null activity is ignored
        // without a log line.
        if (activity != null) {
            // The first argument is the literal string "this", not the logger object, so every
            // event passes that same value.
            TvLog.debugFormatted("this", "onActivityCreated:", activity.getClass());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null) {
            TvLog.debugFormatted("this", "onActivityStarted:", activity.getClass());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            TvLog.debugFormatted("this", "onActivityResumed:", activity.getClass());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null) {
            TvLog.debugFormatted("this", "onActivityPaused:", activity.getClass());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null) {
            TvLog.debugFormatted("this", "onActivityStopped:", activity.getClass());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            TvLog.debugFormatted("this", "onActivityDestroyed:", activity.getClass());
        }
    }
}
