/*
 * Passes a message and a throwable to a metrica ExceptionProcessor built from the context and a
 * CrashesDirectoryImpl. Any Throwable raised while processing is caught and dropped, so
 * reportException returns normally. Both constructors are declared to throw Throwable, which
 * callers must handle.
 */
package app.metrica;

import android.content.Context;

import com.yandex.metrica.rtm.client.ExceptionProcessor;

public class ExceptionReporterImpl implements ExceptionReporter {
    private final ExceptionProcessor processor;

    public ExceptionReporterImpl(CrashDirectoryConfig crashDirectoryConfig, Context context) throws Throwable {
        this(new ExceptionProcessor(context, new CrashesDirectoryImpl(crashDirectoryConfig)));
    }

    ExceptionReporterImpl(ExceptionProcessor processor) throws Throwable {
        this.processor = processor;
    }

    @Override
    public void reportException(String message, Throwable throwable) {
        try {
            processor.onException(message, throwable);
        } catch (Throwable th) {
        }
    }
}
