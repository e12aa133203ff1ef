/*
 * Turns a binder into the service interface. A null binder gives null, and a binder whose local
 * interface already implements the service is returned as is. Any other binder is wrapped in a
 * proxy that transacts across processes.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends AdvertisingIdBaseStub implements AdvertisingIdService {

    public static AdvertisingIdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof AdvertisingIdService ? (AdvertisingIdService) queryLocalInterface : new AdvertisingIdServiceProxy(iBinder);
    }
}
