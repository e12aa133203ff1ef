/*
 * Forwards data bundles to a metrica EventToReporterProxy built from a crash directory provider,
 * the context, an executor and a default values provider. reportData catches and drops every
 * Throwable the proxy raises, so a reporting failure never reaches the caller.
 */
package app.metrica;

import android.content.Context;
import android.os.Bundle;

import com.yandex.metrica.rtm.service.EventToReporterProxy;

import java.util.concurrent.Executor;

public class DataReporterImpl implements DataReporter {
    private final EventToReporterProxy proxy;

    public DataReporterImpl(CrashDirectoryConfig crashDirectoryConfig, Context context, Executor executor, DefaultValuesConfig defaultValuesConfig) {
        this(new EventToReporterProxy(
                new CrashesDirectoryImpl(crashDirectoryConfig),
                context,
                executor,
                new DefaultValuesImpl(defaultValuesConfig)));
    }

    /**
     * Takes a ready proxy; the public constructor assembles one and then delegates here.
     */
    DataReporterImpl(EventToReporterProxy eventToReporterProxy) {
        this.proxy = eventToReporterProxy;
    }

    @Override
    public void reportData(Bundle bundle) {
        try {
            this.proxy.reportData(bundle);
        } catch (Throwable th) {
        }
    }
}
