/*
 * Calls the advertising-ID service through a raw IBinder. Each call writes the interface token
 * into a request parcel, calls transact with a fixed transaction code and reads the reply.
 * readException rethrows any remote exception recorded in the reply before the result is read.
 * Both parcels come from the pool and are recycled in finally, even when transact or readException
 * throws.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdService implements IInterface {
    private IBinder remote;

    public AdvertisingIdService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String id;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Transaction code 1 fetches the identifier; flags 0 makes this a blocking two-way
            // call that waits for the reply.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            id = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return id;
    }

    public boolean setLimitAdTracking(boolean isEnable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            data.writeInt(isEnable ? 1 : 0);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // Any nonzero int in the reply counts as true, not only 1.
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
