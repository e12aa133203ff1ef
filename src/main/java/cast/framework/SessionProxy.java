package cast.framework;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.IRemoteService;

/**
 * Client proxy for a remote session. Each method sends one transaction code; codes must match the
 * remote side exactly.
 */
public final class SessionProxy extends com.google.android.gms.internal.cast.a_2 implements SessionInterface {
  @Override
  public final boolean isActive() throws RemoteException {
    // Getters use J, which waits for a reply that must be read and then recycled.
    Parcel parcel = J(9, F());
    boolean bool = com.google.android.gms.internal.cast.l_2.f(parcel);
    parcel.recycle();
    return bool;
  }
  
  @Override
  public final void setVolume(int value) throws RemoteException {
    Parcel parcel = F();
    parcel.writeInt(value);
    // Setters use N and read no reply.
    N(12, parcel);
  }
  
  @Override
  public final int getVolumeLevel() throws RemoteException {
    Parcel parcel = J(17, F());
    int i = parcel.readInt();
    parcel.recycle();
    return i;
  }
  
  @Override
  public final void setMuted(boolean muted) throws RemoteException {
    Parcel parcel = F();
    // The boolean is written through a helper so that it matches how the remote side reads it
    // back.
    com.google.android.gms.internal.cast.l_2.b(parcel, muted);
    N(14, parcel);
  }
  
  @Override
  public final int getDeviceStatus() throws RemoteException {
    Parcel parcel = J(18, F());
    int i = parcel.readInt();
    parcel.recycle();
    return i;
  }
  
  @Override
  public final IRemoteService getSessionWrapper() throws RemoteException {
    Parcel parcel = J(1, F());
    IRemoteService iRemoteService = IRemoteService.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return iRemoteService;
  }
  
  @Override
  public final void setPlaybackStatus(int status) throws RemoteException {
    Parcel parcel = F();
    parcel.writeInt(status);
    N(13, parcel);
  }
  
  @Override
  public final void setApplicationStatus(int status) throws RemoteException {
    Parcel parcel = F();
    parcel.writeInt(status);
    N(15, parcel);
  }
  
  @Override
  public final boolean isSessionResumed() throws RemoteException {
    Parcel parcel = J(5, F());
    boolean bool = com.google.android.gms.internal.cast.l_2.f(parcel);
    parcel.recycle();
    return bool;
  }
  
  @Override
  public final void setDeviceName(String name) throws RemoteException {
    Parcel parcel = F();
    parcel.writeString(name);
    N(11, parcel);
  }
  
  SessionProxy(IBinder binder) {
    super(binder, "com.google.android.gms.cast.framework.ISession");
  }
}
