/*
 * Service reporter given to the DataSender that ReporterSender builds.
 */
package app.metrica;

import com.yandex.metrica.rtm.client.IServiceReporter;

public class ServiceReporterImpl implements IServiceReporter {
    public ServiceReporterImpl(ReporterConfig reporterConfig) {

    }
}
