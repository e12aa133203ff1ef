/*
 * Wraps one Bugsnag client. The constructor starts it from the loaded configuration plus API key,
 * release stage and optional endpoints from ConfigStore, and registers a callback that adds device
 * metadata to each event. notifyError maps this class's Severity to Bugsnag's, stores the caller's
 * details on the client, and reports the throwable with a callback that records the calling site
 * and severity. The release stage is static and read only when a client starts, so useTestingStage
 * must run before construction to take effect.
 */
package com.talnemex.libbugsnag;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import base.AppContextHolder;
import config.ConfigStore;

import resources.CoreVersionIds;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.EndpointConfiguration;
import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;
import com.talnemex.utils.TvLog;

import java.util.ArrayList;

public class BugsnagBase {
    private static String releaseStage;
    private Client client = null;
    ArrayList<Section> callbacks = new ArrayList<>();

    BugsnagBase(Context context, String apiKey, boolean enabled) {
        initClient(context, apiKey, enabled);
    }

    /**
     * Declared after the constructor but initialised before its body runs, because field
     * initialisers execute ahead of constructor code; initClient therefore registers a non-null
     * callback.
     */
    private final OnErrorCallback errorCallback = this::addDeviceInfo;

    // Records the fourth frame of the given stack trace as the origin of the report
    private void addStackFrame(Exception ex, Event report) {
        StackTraceElement[] stackTrace = ex.getStackTrace();
        // The holder exception is built in notifyError, so frame 0 is that method; with calls
        // routed through BugsnagHolder, frame 1 is the holder method and frame 2 its caller.
        // Traces of three frames or fewer add no key.
        if (stackTrace.length > 3) {
            report.addMetadata("TALNEMEX", "raised_from", stackTrace[3].toString());
        }
    }

    private boolean addDeviceInfo(Event report) {
        try {
            StringBuilder deviceInfoBuilder = new StringBuilder();
            // A failure at any step skips the later keys but keeps the earlier ones, and the
            // callback still returns true, so the event is sent.
            addMetadata(report, "device_info",
                    TvLog.appendFullDeviceInfo(deviceInfoBuilder, AppContextHolder.getContext(), false).toString());
            addMetadata(report, "device_hardware", Build.HARDWARE);
            addMetadata(report, "fingerprint", Build.FINGERPRINT);
            addMetadata(report, "app_core_version", AppContextHolder.getContext().getString(CoreVersionIds.coreVersionId));
        } catch (Throwable e) {
            // metadata is optional, the report is sent anyway
        }
        return true;
    }

    private boolean handleException(Exception exception, com.bugsnag.android.Severity severity, Event report) {
        addStackFrame(exception, report);
        report.setSeverity(severity);
        return true;
    }

    private void initClient(Context context, String apiKey, boolean enabled) {
        Configuration config = Configuration.load(context);
        // ANR reporting follows the enabled flag; other error types keep the loaded
        // configuration's settings.
        config.getEnabledErrorTypes().setAnrs(enabled);
        // An empty key leaves whatever key Configuration.load already read.
        if (!TextUtils.isEmpty(apiKey)) {
            config.setApiKey(apiKey);
        }
        if (!TextUtils.isEmpty(releaseStage)) {
            config.setReleaseStage(releaseStage);
        }
        // Reports and sessions go to the endpoints of the run configuration when it names them
        // (runs and tests point them at a local server); otherwise Bugsnag's own are used.
        String notifyEndpoint = ConfigStore.get("bugsnag.notify");
        if (notifyEndpoint != null) {
            String sessionsEndpoint = ConfigStore.get("bugsnag.sessions");
            // With only bugsnag.notify set, sessions are sent to the same URL as reports.
            config.setEndpoints(new EndpointConfiguration(notifyEndpoint,
                    sessionsEndpoint != null ? sessionsEndpoint : notifyEndpoint));
        }
        client = Bugsnag.start(context, config);
        client.addOnError(errorCallback);
    }

    public void notifyError(Throwable exception, Object details, Severity severity) {
        // A null throwable returns before the client is touched, so not even the details are
        // stored.
        if (exception == null)
            return;
        // Details are set on the client rather than the event, so they stay attached to later
        // reports until the next notifyError overwrites them.
        client.addMetadata("TALNEMEX", "details", details);
        // Created here to capture the caller's stack, because the reported throwable may have been
        // thrown somewhere else.
        final Exception stackTraceHolder = new Exception();
        // Any value other than INFO or WARNING, ERROR included, maps to Bugsnag's ERROR.
        final com.bugsnag.android.Severity bugsnagSeverity = severity == Severity.INFO ? com.bugsnag.android.Severity.INFO :
                severity == Severity.WARNING ? com.bugsnag.android.Severity.WARNING : com.bugsnag.android.Severity.ERROR;
        client.notify(exception, report -> handleException(stackTraceHolder, bugsnagSeverity, report));
    }

    private void addMetadata(Event report, String key, Object value) {
        report.addMetadata("TALNEMEX", key, value);
    }

    public void addCallback(Section callback) {
        callbacks.add(callback);
    }

    public void useTestingStage() {
        releaseStage = "testing";
    }

    public enum Severity {
        ERROR, WARNING, INFO
    }

    public abstract static class Section {
        private final String name;

        public Section(String name) {
            this.name = name;
        }
    }
}
