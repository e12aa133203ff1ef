/*
 * Declares a cast session's binder calls: getters for its wrapper, resume and active state, volume
 * and device status, plus setters for name, volume, playback, mute and application status.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import app.remote.IRemoteService;

/** The binder interface of a cast session (com.google.android.gms.cast.framework.ISession). */
public interface SessionInterface extends IInterface {
  /**
   * Every method declares RemoteException, since a binder call can fail.
   */
  IRemoteService getSessionWrapper() throws RemoteException;

  boolean isSessionResumed() throws RemoteException;

  boolean isActive() throws RemoteException;

  void setDeviceName(String name) throws RemoteException;

  void setVolume(int value) throws RemoteException;

  void setPlaybackStatus(int status) throws RemoteException;

  void setMuted(boolean muted) throws RemoteException;

  void setApplicationStatus(int status) throws RemoteException;

  int getVolumeLevel() throws RemoteException;

  int getDeviceStatus() throws RemoteException;
}
