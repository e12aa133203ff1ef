/*
 * Client-side proxy for DiscoveryManager that forwards getContextWrapper over the binder passed to
 * its constructor, under the descriptor given to the superclass.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.IRemoteService;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.zza implements DiscoveryManager {
  @Override
  public final IRemoteService getContextWrapper() throws RemoteException {
    // Call code 5 sends no arguments of its own. The reply holds one strong binder, which is
    // converted to IRemoteService before the reply parcel is recycled.
    Parcel parcel = zzb(5, zza());
    IRemoteService iRemoteService = IRemoteService.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return iRemoteService;
  }
  
  DiscoveryManagerProxy(IBinder binder) {
    super(binder, "com.google.android.gms.cast.framework.IDiscoveryManager");
  }
}
