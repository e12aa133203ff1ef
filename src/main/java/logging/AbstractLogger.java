/*
 * Base sink that offers itself as the LogSink only while TvLog reports logging enabled, and null
 * otherwise.
 */
package logging;

import com.talnemex.utils.TvLog;

public abstract class AbstractLogger implements LogSinkProvider, LogSink {
    protected boolean isEnabled() {
        return TvLog.isLogEnabled();
    }

    @Override
    public LogSink getLogger() {
        return isEnabled() ? this : null;
    }
}
