/*
 * Binder interface with three calls: read the advertising id, read the limit-ad-tracking flag, or
 * set that flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean setAdTrackingLimited(boolean limited) throws RemoteException;

    String getId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;
}
