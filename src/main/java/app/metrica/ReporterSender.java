/*
 * Builds a metrica DataSender from a ServiceReporterImpl and a ReporterDescriptor that carries the
 * reporter name and exception flag. It wraps the sender in a SenderHolder and keeps the sender it
 * unwraps from that holder.
 */
package app.metrica;

import com.yandex.metrica.rtm.client.DataSender;
import com.yandex.metrica.rtm.client.ReporterDescriptor;

public class ReporterSender implements Reporter {
    private final DataSender sender;

    public ReporterSender(ReporterConfig config, String reporterName, boolean enableExceptions) throws Throwable {
        this(new SenderHolder(new DataSender(new ServiceReporterImpl(config),
                new ReporterDescriptor(reporterName, enableExceptions))));
    }

    ReporterSender(SenderHolder senderHolder) throws Throwable {
        sender = senderHolder.getSender();
    }
}
