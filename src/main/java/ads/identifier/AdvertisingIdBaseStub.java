package ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of the advertising id service: attaches itself under the service's descriptor,
 * so that asInterface in the same process gets the local object back.
 */
public abstract class AdvertisingIdBaseStub extends Binder implements IInterface {
    protected AdvertisingIdBaseStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
