package app.logcat;

/**
 * Collects sources of logs into a single buffer
 */
public class ReportBuilder {
    /**
     * Append order is report order; every append method returns this so calls chain, and the
     * builder shares one buffer.
     */
    private final StringBuilder buffer;

    public ReportBuilder(int estimatedSizeBytes, final String internalLogs) {
        buffer = new StringBuilder(estimatedSizeBytes);
        buffer.append(internalLogs);
    }

    public ReportBuilder appendSeparator() {
        buffer.append("\n===================================\n\n");

        return this;
    }

    public ReportBuilder appendDeviceInfo() {
        // Method names do not match what is appended; this one adds the main logcat, not device
        // info.
        LogcatCollector.appendMainLogcat(buffer);

        return this;
    }

    public ReportBuilder appendKernelLog() {
        LogcatCollector.appendSystemLogcat(buffer);

        return this;
    }

    public ReportBuilder appendLogcatOutput() {
        LogcatCollector.appendGetprop(buffer);

        return this;
    }

    /**
     * The system properties (getprop), as appendLogcatOutput.
     */
    public ReportBuilder appendDeviceProps() {
        return appendLogcatOutput();
    }

    /**
     * The app's own log (the main logcat buffer), as appendDeviceInfo.
     */
    public ReportBuilder appendAppInfo() {
        return appendDeviceInfo();
    }

    /**
     * Starts the next part of the report: a separator in the same buffer.
     */
    public ReportBuilder createReport() {
        return appendSeparator();
    }

    /**
     * The system logcat buffer (connectivity and the other services), as appendKernelLog.
     */
    public ReportBuilder appendNetwork() {
        return appendKernelLog();
    }

    public StringBuilder toBuilder() {
        return buffer;
    }

    public StringBuilder getBuffer() {
        return buffer;
    }
}
