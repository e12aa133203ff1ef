/*
 * Supplies the current LogSink; both implementations in this package return null when logging is
 * disabled.
 */
package logging;

public interface LogSinkProvider {
    LogSink getLogger();
}
