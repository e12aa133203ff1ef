/*
 * Captures device info text once at construction and seeds each new ReportBuilder with it,
 * preallocating 819,200 characters.
 */
package app.logcat;

import android.content.Context;

import com.talnemex.utils.TvLog;

public class LogCollector {
    private final String text;

    public LogCollector(Context context) {
        text = TvLog.appendDeviceInfo(new StringBuilder(), context).toString();
    }

    public ReportBuilder createReport() {
        return new ReportBuilder(800 * 1024, text);
    }

}
