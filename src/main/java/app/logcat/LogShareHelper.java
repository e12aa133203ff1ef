/*
 * Writes a log report to logcat.zip in the app's cache directory and opens a share chooser for an
 * email with that file attached. shareAppLogs passes the held activity to shareLogs, which
 * assembles the report and hands it to shareReport to write and send. Each step returns false on
 * failure, and true only once the chooser has been started.
 */
package app.logcat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.talnemex.logcat.app.CachedFileProvider;

import app.lifecycle.ActivityHolder;

import logging.LogSinkFactory;

import java.io.File;

import logshare.ShareStrings;

/**
 * Collects and emails logs on the current device.
 */
public class LogShareHelper {

    /**
     * Looks up this app's own package; if the lookup throws NameNotFoundException, the result is
     * "UNKNOWN".
     */
    public static String getAppLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo
                    = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        String label = null;
        if (applicationInfo != null) {
            label = packageManager.getApplicationLabel(applicationInfo).toString();
            if (label == null) {
                label = applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        }
        return label != null ? label : "UNKNOWN";
    }

    private static Intent createEmailIntent(Context context, String logZipPath, Resources resources, String subject) {
        File logZip = new File(logZipPath);
        if (!logZip.exists()) {
            return null;
        }

        logZip.setReadable(true, false);

        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri Zipuri;
        String packageName = CachedFileProvider.getAuthority(context);
        Zipuri = Uri.parse("content://" + packageName + "/" + logZip.getName());

        // setFlags replaces all flags, so it must come before shareReport's addFlags call, which
        // would otherwise be wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {resources.getString(ShareStrings.emailAddress)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, resources.getString(ShareStrings.body));
        intent.putExtra(Intent.EXTRA_STREAM, Zipuri);

        return intent;
    }

    /**
     * Yields an empty path when getCacheDir is null, leaving the outcome to writeLogFile.
     */
    private static String getLogZipPath(final Context context) {
        return context.getCacheDir() != null ?
                context.getCacheDir().toString() + File.separator + "logcat.zip" : "";
    }

    /**
     * Report order: device info from LogCollector, separator, appendGetprop output, main logcat,
     * separator, system logcat, then the in-app log sink.
     */
    public static boolean shareLogs(final Activity activity) {
        if (activity == null) {
            return false;
        }
        LogCollector collector = new LogCollector(activity);
        // adding additional logs to log report
        StringBuilder buffer = collector.createReport()
                .appendSeparator()
                .appendLogcatOutput()
                .appendDeviceInfo()
                .appendSeparator()
                .appendKernelLog()
                .getBuffer();
        // The in-memory log sink is dumped last, after every logcat section.
        LogSinkFactory.getInstance().getBuffer().dumpTo(buffer);
        return shareReport(activity, buffer);
    }

    /**
     * Also takes a prebuilt buffer; a null activity or buffer returns false before any file is
     * written.
     */
    public static boolean shareReport(final Activity activity, StringBuilder buffer) {
        if (activity == null || buffer == null) {
            return false;
        }

        final String logZipPath = getLogZipPath(activity);

        if (!LogcatCollector.writeLogFile(logZipPath, buffer)) {
            return false;
        }
        // No space follows the bracket: label "Demo" and model "X1" give "[Demo]X1".
        final String subject = "[" + getAppLabel(activity) + "]" + Build.MODEL;
        Intent intent = createEmailIntent(activity, logZipPath, activity.getResources(), subject);
        if (intent == null) {
            return false;
        }
        // Added rather than set so NEW_TASK stays; the grant lets the chosen app read the content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(ShareStrings.chooserTitle)));
        return true;
    }

    /**
     * Returns false when ActivityHolder holds no activity.
     */
    public static boolean shareAppLogs() {
        return shareLogs(ActivityHolder.getActivity());
    }
}
