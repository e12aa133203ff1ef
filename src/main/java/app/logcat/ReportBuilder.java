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

    public StringBuilder getBuffer() {
        return buffer;
    }
}
