/*
 * Forwards each LogSink level to the matching android.util.Log method with the same tag and
 * message. The inherited getLogger hands this sink out only while logging is enabled.
 */
package logging;

import android.util.Log;

public class ConsoleLogSink extends AbstractLogger {
    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }
}
