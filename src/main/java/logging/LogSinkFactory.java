/*
 * Process-wide singleton that lazily creates one RingBufferLogger and returns it as the LogSink
 * while TvLog logging is enabled.
 */
package logging;

import com.talnemex.utils.TvLog;

public class LogSinkFactory implements LogSinkProvider {
    private static LogSinkFactory INSTANCE = null;
    private RingBufferLogger logger;

    public static LogSinkFactory getInstance() {
        if (INSTANCE == null) {
            // Created on the first call and kept in the static field for all later calls.
            INSTANCE = new LogSinkFactory();
        }
        return INSTANCE;
    }

    private LogSinkFactory() {
    }

    public RingBufferLogger getBuffer() {
        if (this.logger == null) {
            this.logger = new RingBufferLogger();
        }
        return this.logger;
    }

    @Override
    public LogSink getLogger() {
        if (TvLog.isLogEnabled()) {
            getBuffer();
        } else {
            // Turning logging off drops the buffer and its entries, so a later enable starts with
            // an empty RingBufferLogger. getBuffer ignores the flag and recreates the buffer on
            // demand.
            this.logger = null;
        }
        return this.logger;
    }
}
