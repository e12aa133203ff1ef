/*
 * Immutable wrapper that carries a DataSender from ReporterSender's public constructor to its
 * package-private one.
 */
package app.metrica;

import com.yandex.metrica.rtm.client.DataSender;

class SenderHolder {
    private final DataSender sender;

    public SenderHolder(DataSender dataSender) {
        sender = dataSender;
    }

    public DataSender getSender() {
        return sender;
    }
}
