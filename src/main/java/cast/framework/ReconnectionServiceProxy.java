/*
 * Client-side proxy that forwards the four ReconnectionService calls over the binder under call
 * codes 1 to 4. onStartCommand and onBind read a value from a reply parcel and then recycle it.
 * onCreate and onDestroy go through zzc without reading any reply.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.zza implements ReconnectionService {
  @Override
  public final void onDestroy() throws RemoteException {
    zzc(4, zza());
  }
  
  @Override
  public final void onCreate() throws RemoteException {
    zzc(1, zza());
  }
  
  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
    // The write order is intent, then flags, then startId. It must match what the receiving side
    // reads for call code 2, or the values arrive shifted.
    Parcel parcel = zza();
    com.google.android.gms.internal.cast.zzc.zzd(parcel, intent);
    parcel.writeInt(flags);
    parcel.writeInt(startId);
    Parcel reply = zzb(2, parcel);
    // The int in the reply is returned unchanged as the start command result.
    int result = reply.readInt();
    reply.recycle();
    return result;
  }
  
  @Override
  public final IBinder onBind(Intent intent) throws RemoteException {
    Parcel parcel = zza();
    com.google.android.gms.internal.cast.zzc.zzd(parcel, intent);
    Parcel reply = zzb(3, parcel);
    // The binder written by the remote side is returned as-is, with no conversion to an interface.
    IBinder iBinder = reply.readStrongBinder();
    reply.recycle();
    return iBinder;
  }
  
  ReconnectionServiceProxy(IBinder binder) {
    super(binder, "com.google.android.gms.cast.framework.IReconnectionService");
  }
}
