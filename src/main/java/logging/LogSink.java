/*
 * Five-level logging contract; every method takes a tag and a message.
 */
package logging;

public interface LogSink {
    void debug(String tag, String message);

    void error(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);
}
