/*
 * Keeps one process-wide BugsnagBase behind static methods. Each method does nothing until init
 * has run, and every init call replaces the instance and starts a new client. The enabled flag,
 * read from a boolean resource, gates enableTesting and lets notifyFiltered pass only INFO reports
 * when it is false, while notifyError reports regardless.
 */
package com.talnemex.libbugsnag;

import android.content.Context;

import resources.ReleaseFlagIds;

public class BugsnagHolder {
    private static BugsnagHolder instance;
    private BugsnagBase bugsnag;
    private boolean enabled;

    private BugsnagHolder(Context context) {
        // Passing false turns off ANR reporting for this client, whatever the release flag says.
        bugsnag = new BugsnagBase(context, "YOUR_BUGSNAG_API_KEY", false);
        enabled = context.getResources().getBoolean(ReleaseFlagIds.releaseFlagId);
    }

    public static void addCallback(BugsnagBase.Section callback) {
        if (instance != null)
            instance.bugsnag.addCallback(callback);
    }

    /**
     * Because the stage is read only when a client starts, this affects clients built by a later
     * init, not the current one.
     */
    public static void enableTesting() {
        if (instance != null && instance.enabled) {
            instance.bugsnag.useTestingStage();
        }
    }

    public static void notifyError(Throwable exception, Object details, BugsnagBase.Severity severity) {
        if (instance != null) {
            instance.bugsnag.notifyError(exception, details, severity);
        }
    }

    public static void notifyFiltered(Throwable exception, Object details, BugsnagBase.Severity severity) {
        if (instance != null && (instance.enabled || severity == BugsnagBase.Severity.INFO)) {
            instance.bugsnag.notifyError(exception, details, severity);
        }
    }

    public static void init(Context context) {
        instance = new BugsnagHolder(context);
    }
}
