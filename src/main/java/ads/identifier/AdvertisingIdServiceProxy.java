/*
 * Implements the service interface over a remote binder. Each method builds a request through the
 * base class, sends it with a fixed transaction code, reads one value from the reply, and then
 * recycles the reply. Codes 1, 2 and 6 select getId, setAdTrackingLimited and isAdTrackingLimited,
 * so they must match the service side.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends AdvertisingIdBaseProxy implements AdvertisingIdService {

    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setAdTrackingLimited(boolean limited) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // The flag is the only argument and is written after the interface token.
        ParcelHelper.writeBoolean(createRequestParcel, limited);
        Parcel transactAndCheck = transactAndCheck(2, createRequestParcel);
        boolean result = ParcelHelper.readBoolean(transactAndCheck);
        // The result is read before recycling, because the reply parcel must not be touched
        // afterwards.
        transactAndCheck.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactAndCheck = transactAndCheck(1, createRequestParcel());
        String readString = transactAndCheck.readString();
        transactAndCheck.recycle();
        return readString;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel transactAndCheck = transactAndCheck(6, createRequestParcel());
        boolean result = ParcelHelper.readBoolean(transactAndCheck);
        transactAndCheck.recycle();
        return result;
    }
}
