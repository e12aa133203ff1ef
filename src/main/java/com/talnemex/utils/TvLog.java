/*
 * Static logging facade that sends messages at five levels to every active LogSink, tagged either
 * with a given tag or with the source object's class name. Sinks come from LogSinkProvider
 * entries: addLogSink stores the provider and adds its current sink, and refreshLogSinks rebuilds
 * the active list by asking every provider again. The persisted verbose switch re-applies WebView
 * content debugging and triggers that rebuild whenever its value changes. The class also assembles
 * a device, install-signature and network report into a StringBuilder, and can capture the output
 * of an external command.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import com.talnemex.tools.preferences.BasePreference;
import com.talnemex.tools.preferences.BooleanPreference;

import logging.ConsoleLogSink;
import logging.DeviceInfoProvider;
import logging.LogSink;
import logging.LogSinkFactory;
import logging.LogSinkList;
import logging.LogSinkProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.LinkedList;

public class TvLog {
    // Persisted switch; a change re-applies WebView debugging and rebuilds the log sinks
    private static BooleanPreference verbosePreference;
    /**
     * Supplies app and device fields for the report; appendFullDeviceInfo calls it directly for
     * brand, referrer, device id, CAS id and billing, so it must be set before a report is built.
     */
    private static DeviceInfoProvider deviceInfo;

    /**
     * Providers in registration order, kept so refreshLogSinks can ask each one again for its
     * current sink.
     */
    private static LinkedList<LogSinkProvider> logSinks;
    /**
     * Sinks that receive messages; while this list is empty, every log call returns without doing
     * any work.
     */
    private static LogSinkList<LogSink> activeSinks;

    static {
        // The static block runs before SharedPreferencesHolder may have storage, so the value can start
        // as false and change later through sync, which fires the listener.
        verbosePreference = new BooleanPreference(
                "LogTv.enabled",
                new BasePreference.ValueChangeListener() {
                    @Override
                    public void onValueChanged() {
                        TvLog.onLogSettingChanged();
                    }
                }
        );
        // The preference constructor never fires its listener, so refreshLogSinks cannot run
        // before these lists are created below.
        logSinks = new LinkedList<>();
        activeSinks = new LogSinkList<>();
        addLogSink(new ConsoleLogSink());
        addLogSink(LogSinkFactory.getInstance());
    }

    public static void refreshLogSinks() {
        // A fresh list is built and swapped in, so a dispatch loop already iterating the old list
        // is not disturbed; providers that now return null are simply left out.
        LogSinkList<LogSink> sinks = new LogSinkList<>();

        for (LogSinkProvider line : logSinks) {
            LogSink sink = line.getLogger();

            if (sink != null) {
                sinks.push(sink);
            }
        }

        activeSinks = sinks;
    }

    public static void setDeviceInfo(final DeviceInfoProvider instance) {
        deviceInfo = instance;
    }


    public static StringBuilder appendDeviceInfo(StringBuilder infoBuilder, Context context) {
        // Always includes the CAS id line.
        return appendFullDeviceInfo(infoBuilder, context, true);
    }

    public static void logDeviceInfo(final Object obj, Context context) {
        // The report is built only when a sink listens, and it goes out as a single info message
        // tagged with obj's class name.
        if (hasLogSinks()) {
            StringBuilder sb = new StringBuilder();
            dispatchInfo(classNameOf(obj), appendFullDeviceInfo(sb, context, true).toString());
        }
    }

    public static StringBuilder appendFullDeviceInfo(final StringBuilder infoBuilder, Context context, boolean withCASId) {
        int version = Build.VERSION.SDK_INT;

        // Allow disk and network access on this thread while the info is collected
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        infoBuilder.append("\n***************** DEVICE INFO ************\n");
        infoBuilder.append("\n");

        // Only these three version and name lines depend on this check.
        if (deviceInfo != null) {
            infoBuilder.append("APP VERSION NAME:").append(deviceInfo.getAppVersionName());
            infoBuilder.append("\nAPP CORE VERSION NAME:").append(deviceInfo.getCoreVersionName());
            infoBuilder.append("\nDEVICE DISPLAY NAME:").append(deviceInfo.getDeviceDisplayName());
        }

        appendInstallerInfo(infoBuilder, context);

        infoBuilder.append("\nVERSION_CODENAME: ").append(Build.VERSION.CODENAME);
        infoBuilder.append("\nSDK CODE: ").append(version);
        infoBuilder.append("\nMANUFACTURER: ").append(Build.MANUFACTURER);
        infoBuilder.append("\nMODEL: ").append(Build.MODEL);
        infoBuilder.append("\nBOARD: ").append(Build.BOARD);
        infoBuilder.append("\nBRAND: ").append(deviceInfo.getBrand());
        infoBuilder.append("\nDEVICE: ").append(Build.DEVICE);
        infoBuilder.append("\nREFERRER: ").append(deviceInfo.getReferrer());
        infoBuilder.append("\nHARDWARE: ").append(Build.HARDWARE);
        infoBuilder.append("\nDISPLAY: ").append(Build.DISPLAY);
        infoBuilder.append("\nPROCESSOR: ").append(System.getProperty("os.arch"));
        infoBuilder.append("\nDeviceID: ").append(deviceInfo.getDeviceId());
        infoBuilder.append("\nAndroidID: ").append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        infoBuilder.append("\nDeviceCASID: ");
        // When withCASId is false the label is written with no value; if the lookup throws, the
        // exception's class name and message take its place.
        if (withCASId) {
            try {
                infoBuilder.append(deviceInfo.getCasId());
            } catch (Exception e) {
                infoBuilder.append(classNameOf(e)).append(": ").append(describeThrowable(e));
            }
        }
        infoBuilder.append("\nBilling Info: ").append(deviceInfo.getBillingInfo());
        // These are system properties, so StringBuilder writes "null" when no proxy is configured.
        infoBuilder.append("\nhttp.proxyHost: ").append(System.getProperty("http.proxyHost"));
        infoBuilder.append("\nhttp.proxyPort: ").append(System.getProperty("http.proxyPort"));

        appendNetworkSummary(infoBuilder, context);

        // Restores the thread policy saved before the permissive one was installed.
        StrictMode.setThreadPolicy(oldPolicy);
        return infoBuilder;
    }

    private static void applyWebViewDebugging() {
        try {
            // Content debugging follows the verbose switch; any Throwable from this call is
            // swallowed so the sink refresh below still runs.
            WebView.setWebContentsDebuggingEnabled(isLogEnabled());
        } catch (Throwable e) {
            // ignore
        }

        refreshLogSinks();
    }

    static void onLogSettingChanged() {
        applyWebViewDebugging();
    }

    public static BooleanPreference getVerbosePreference() {
        return verbosePreference;
    }

    public static boolean isLogEnabled() {
        // Unboxes the in-memory value, which stays false, the default, until storage syncs or
        // someone sets it.
        return verbosePreference.getValue();
    }

    /**
     * Starts the command with stderr merged into stdout and appends each output line followed by a
     * newline. A null builder is replaced by a new one, and a null or empty command returns the
     * builder unchanged. Any failure is swallowed, keeping whatever lines were read before it.
     */
    public static StringBuilder runCommand(StringBuilder builder, String[] command) {
        if (builder == null) {
            builder = new StringBuilder();
        }

        if (command != null && command.length != 0) {
            Process process = null;
            BufferedReader in = null;
            try {
                process = new ProcessBuilder().command(command).redirectErrorStream(true).start();
                in = new BufferedReader(new InputStreamReader(process.getInputStream()), 128 * 1024);
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
            } catch (Throwable e) {
                // ignore
            } finally {
                // The process is destroyed after reading reaches end of stream or fails, and only
                // then is the reader closed.
                if (process != null) {
                    process.destroy();
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return builder;
    }

    public static void info(Object source, String format) {
        // The sink check comes first so no string work happens while nothing listens; a null
        // message becomes an empty string.
        if (hasLogSinks()) {
            format = (format == null) ? "" : format;
            dispatchInfo(classNameOf(source), format);
        }
    }

    public static void infoTagged(String tag, String message) {
        if (hasLogSinks()) {
            dispatchInfo(tag, message == null ? "" : message);
        }
    }

    public static void warn(Object source, String message) {
        if (hasLogSinks()) {
            message = message == null ? "" : message;
            dispatchWarn(classNameOf(source), message);
        }
    }

    public static void warnArgs(Object source, Object... msg) {
        if (hasLogSinks()) {
            dispatchWarn(classNameOf(source), joinArgs(msg));
        }
    }

    public static void warnTagged(String tag, String message) {
        if (hasLogSinks()) {
            dispatchWarn(tag, message == null ? "" : message);
        }
    }

    public static void debug(Object source, String message) {
        if (hasLogSinks()) {
            message = message == null ? "" : message;
            dispatchDebug(classNameOf(source), message);
        }
    }

    public static void debugArgs(Object source, Object... msg) {
        if (hasLogSinks()) {
            dispatchDebug(classNameOf(source), joinArgs(msg));
        }
    }

    public static void debugTagged(String tag, String message) {
        if (hasLogSinks()) {
            dispatchDebug(tag, message == null ? "" : message);
        }
    }

    public static void debugFormatted(String tag, Object... args) {
        if (hasLogSinks()) {
            dispatchDebug(tag, joinArgs(args));
        }
    }

    public static void error(Object source, String message) {
        if (hasLogSinks()) {
            // Unlike the other single-string variants, this passes a null message to the sinks
            // unchanged.
            dispatchError(classNameOf(source), message);
        }
    }

    public static void errorValue(Object source, Object value) {
        if (hasLogSinks()) {
            // String.valueOf turns a null value into the text "null".
            dispatchError(classNameOf(source), String.valueOf(value));
        }
    }

    public static void errorWithThrowable(Object source, Throwable exc) {
        if (hasLogSinks()) {
            // Only the message is logged; the stack trace is not included.
            String message = describeThrowable(exc);
            dispatchError(classNameOf(source), message);
        }
    }

    public static void errorArgs(Object source, Object... msg) {
        if (hasLogSinks()) {
            dispatchError(classNameOf(source), joinArgs(msg));
        }
    }

    public static void errorTagged(String tag, String message) {
        if (hasLogSinks()) {
            dispatchError(tag, message == null ? "" : message);
        }
    }

    public static void errorTaggedThrowable(String tag, Throwable exc) {
        if (hasLogSinks()) {
            dispatchError(tag, describeThrowable(exc));
        }
    }

    public static void verbose(Object source, String message) {
        if (hasLogSinks()) {
            message = message == null ? "" : message;
            dispatchVerbose(classNameOf(source), message);
        }
    }

    public static void verboseArgs(Object source, Object... msg) {
        if (hasLogSinks()) {
            dispatchVerbose(classNameOf(source), joinArgs(msg));
        }
    }

    public static void verboseTagged(String tag, String message) {
        if (hasLogSinks()) {
            dispatchVerbose(tag, message == null ? "" : message);
        }
    }

    /**
     * These short aliases forward unchanged to the tagged or source-based methods above.
     */
    public static void v(Object source, String message) {
        verbose(source, message);
    }

    public static void d(String tag, String message) {
        debugTagged(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debugTagged(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        verboseTagged(tag, message);
    }

    public static void logV(String tag, String message) {
        verboseTagged(tag, message);
    }

    public static void debugFor(Object source, String message) {
        debug(source, message);
    }

    /**
     * Same as runCommand: the command's output lines are appended to the builder.
     */
    public static StringBuilder readProcess(StringBuilder builder, String[] command) {
        return runCommand(builder, command);
    }

    /**
     * Guards used before building a message; like hasLogSinks, true while any sink listens.
     */
    public static boolean isEnabled() {
        return hasLogSinks();
    }

    public static boolean isDebugEnabled() {
        return hasLogSinks();
    }

    public static boolean isLoggingEnabled() {
        return hasLogSinks();
    }

    public static boolean isLoggable() {
        return hasLogSinks();
    }

    public static void addLogSink(LogSinkProvider lineProvider) {
        // The provider is kept permanently even if it has no sink now, so a later refreshLogSinks
        // can still pick its sink up.
        logSinks.add(lineProvider);

        LogSink line = lineProvider.getLogger();

        if (line != null) {
            activeSinks.push(line);
        }
    }

    public static boolean hasLogSinks() {
        // Depends only on the active list, not directly on the verbose switch.
        return !activeSinks.isEmpty();
    }

    private static void dispatchInfo(String tag, String message) {
        // Sinks receive the message in list order; an exception thrown by one sink stops delivery
        // to the sinks after it.
        for (LogSink line : activeSinks) {
            line.info(tag, message);
        }
    }

    private static void dispatchDebug(String tag, String message) {
        for (LogSink line : activeSinks) {
            line.debug(tag, message);
        }
    }

    private static void dispatchWarn(String tag, String message) {
        for (LogSink line : activeSinks) {
            line.warn(tag, message);
        }
    }

    private static void dispatchError(String tag, String message) {
        for (LogSink line : activeSinks) {
            line.error(tag, message);
        }
    }

    private static void dispatchVerbose(String tag, String message) {
        for (LogSink line : activeSinks) {
            line.verbose(tag, message);
        }
    }

    /**
     * Returns the fully qualified name from getClass, for example "java.lang.String", or "null"
     * for a null object.
     */
    private static String classNameOf(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getName();
    }

    /**
     * Appends the installer package name and, for each signing certificate, a Base64 SHA digest;
     * Base64.DEFAULT ends each digest with its own newline. Any exception ends the section with an
     * "Except!:" line holding its message.
     */
    public static void appendInstallerInfo(StringBuilder builder, Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            builder.append("\nINSTALLER: ").append(installer);

            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String signAsBase64 = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                builder.append("\nSIGNATURE: ").append(signAsBase64);
            }

        } catch (Exception exc) {
            builder.append("\nExcept!: ").append(describeThrowable(exc));
        }
    }

    /**
     * Returns getMessage, or "null" when there is none. If getMessage itself throws, the
     * throwable's string form is used instead; for a null exc, the resulting NullPointerException
     * is caught and String.valueOf also yields "null".
     */
    private static String describeThrowable(Throwable exc) {
        String message;
        try {
            message = exc.getMessage();
            if (message == null) {
                message = "null";
            }
        } catch (Exception e) {
            message = String.valueOf(exc);
        }
        return message;
    }

    /**
     * Each argument is followed by one space, so ("a", 1) gives "a 1 " with a trailing space; null
     * elements print as "null", and a null array returns "null".
     */
    private static String joinArgs(Object[] args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg).append(' ');
        }
        return sb.toString();
    }

    private static void appendNetworkInfo(StringBuilder builder, android.net.NetworkInfo info) {
        // Only connected networks are written, each as a block after a dashed separator;
        // disconnected ones add nothing.
        if (info.isConnected()) {
            builder.append("\n----------------------------");
            builder.append("\nNetwork Type: \"").append(info.getTypeName()).append("\"");
            builder.append("\nSubType: \"").append(info.getSubtypeName()).append("\"");
            builder.append("\nAvailable: ").append(info.isAvailable());
            builder.append(" Connected: ").append(info.isConnected());
            builder.append(" CoC: ").append(info.isConnectedOrConnecting());
            builder.append(" Failover: ").append(info.isFailover());
            builder.append(" Roaming: ").append(info.isRoaming());
            builder.append("\nState: ").append(info.getState());
            builder.append(" Detail: ").append(info.getDetailedState());
            builder.append("\nExtra: ").append(info.getExtraInfo());
        }
    }


    /**
     * Writes the header and the network preference, then one block per connected network; a
     * failure appends an "Except!:" line after whatever was already written.
     */
    private static void appendNetworkSummary(StringBuilder builder, Context context) {
        builder.append("\n********** NETWORK INFO ************");

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

            builder.append("\nNetwork preference: ").append(manager.getNetworkPreference());

            for (android.net.NetworkInfo info : manager.getAllNetworkInfo()) {
                appendNetworkInfo(builder, info);
            }
        } catch (Exception e) {
            builder.append("\nExcept!: ").append(describeThrowable(e));
        }
    }
}
