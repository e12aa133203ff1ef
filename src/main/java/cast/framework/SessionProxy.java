/*
 * Client-side proxy for SessionInterface that maps each method to a fixed call code over the
 * binder. Getters (codes 1, 5, 9, 17 and 18) read one value from the reply and recycle the reply.
 * Setters (codes 11 to 15) write their single argument into the request and go through zzc without
 * reading any reply. The codes and argument encodings must match the remote side.
 */
package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.IRemoteService;

public final class SessionProxy extends com.google.android.gms.internal.cast.zza implements SessionInterface {
  @Override
  public final boolean isActive() throws RemoteException {
    Parcel parcel = zzb(9, zza());
    // Booleans in replies are read through zzc.zzg rather than a plain Parcel read.
    boolean bool = com.google.android.gms.internal.cast.zzc.zzg(parcel);
    parcel.recycle();
    return bool;
  }
  
  @Override
  public final void setVolume(int value) throws RemoteException {
    Parcel parcel = zza();
    parcel.writeInt(value);
    zzc(12, parcel);
  }
  
  @Override
  public final int getVolumeLevel() throws RemoteException {
    Parcel parcel = zzb(17, zza());
    int i = parcel.readInt();
    parcel.recycle();
    return i;
  }
  
  @Override
  public final void setMuted(boolean muted) throws RemoteException {
    Parcel parcel = zza();
    // The muted flag is written through zzc.zzc rather than a Parcel method.
    com.google.android.gms.internal.cast.zzc.zzc(parcel, muted);
    zzc(14, parcel);
  }
  
  @Override
  public final int getDeviceStatus() throws RemoteException {
    Parcel parcel = zzb(18, zza());
    int i = parcel.readInt();
    parcel.recycle();
    return i;
  }
  
  @Override
  public final IRemoteService getSessionWrapper() throws RemoteException {
    Parcel parcel = zzb(1, zza());
    // The reply's strong binder is converted to IRemoteService before the reply parcel is
    // recycled.
    IRemoteService iRemoteService = IRemoteService.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return iRemoteService;
  }
  
  @Override
  public final void setPlaybackStatus(int status) throws RemoteException {
    Parcel parcel = zza();
    parcel.writeInt(status);
    zzc(13, parcel);
  }
  
  @Override
  public final void setApplicationStatus(int status) throws RemoteException {
    Parcel parcel = zza();
    parcel.writeInt(status);
    zzc(15, parcel);
  }
  
  @Override
  public final boolean isSessionResumed() throws RemoteException {
    Parcel parcel = zzb(5, zza());
    boolean bool = com.google.android.gms.internal.cast.zzc.zzg(parcel);
    parcel.recycle();
    return bool;
  }
  
  @Override
  public final void setDeviceName(String name) throws RemoteException {
    Parcel parcel = zza();
    // The device name is written as a plain string for call code 11.
    parcel.writeString(name);
    zzc(11, parcel);
  }
  
  SessionProxy(IBinder binder) {
    super(binder, "com.google.android.gms.cast.framework.ISession");
  }
}
