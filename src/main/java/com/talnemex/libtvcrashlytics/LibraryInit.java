/*
 * A broadcast receiver that, on every broadcast it receives, turns on Firebase Crashlytics
 * collection and routes TvLog output and ErrorReporter reports into Crashlytics. It then tags
 * reports with the device language and the app's version name. getAppVersion reads that name from
 * PackageManager and returns null when the package lookup fails.
 */
package com.talnemex.libtvcrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talnemex.utils.ErrorReporter;
import com.talnemex.utils.TvLog;

import logging.crashlytics.CrashlyticsLogger;
import logging.crashlytics.CrashlyticsLogSink;

import java.util.Locale;

public class LibraryInit extends BroadcastReceiver {
    private String getAppVersion(Context context) {
        String appVersion = null;
        try {
            // Flags of 0 suffice because only versionName is read.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            TvLog.debugArgs(this, "appVer: ", appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            TvLog.errorWithThrowable(this, e);
        }

        return appVersion;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);

        TvLog.addLogSink(new CrashlyticsLogSink(firebaseCrashlytics));
        ErrorReporter.INSTANCE.addReporter(new CrashlyticsLogger(firebaseCrashlytics));

        //setting default keys
        firebaseCrashlytics.setCustomKey("language", Locale.getDefault().getLanguage());
        // The value is null when the package lookup failed.
        firebaseCrashlytics.setCustomKey("app_core_version", getAppVersion(context));
    }
}
