/*
 * Crash directory provider handed to the metrica client by both DataReporterImpl and
 * ExceptionReporterImpl.
 */
package app.metrica;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

public class CrashesDirectoryImpl implements CrashesDirectoryProvider {
    public CrashesDirectoryImpl(CrashDirectoryConfig crashDirectoryConfig) {

    }
}
