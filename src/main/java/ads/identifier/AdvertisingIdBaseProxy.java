/*
 * Client-side binder proxy base. createRequestParcel starts a request stamped with the interface
 * token, and transactAndCheck sends it synchronously and surfaces any exception written by the
 * service. Subclasses write their arguments between the two calls and recycle the reply after
 * reading it. The request parcel is recycled in the finally block on every path.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdBaseProxy implements IInterface {

    protected AdvertisingIdBaseProxy(IBinder binder, String str) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    protected final Parcel transactAndCheck(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            binder.transact(i, parcel, obtain, 0);
            // readException throws if the reply starts with an exception header, so callers only
            // read results from a successful reply.
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // On a RuntimeException the reply is recycled here, because the caller never receives
            // it.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    private final IBinder binder;
    private final String descriptor;
}
