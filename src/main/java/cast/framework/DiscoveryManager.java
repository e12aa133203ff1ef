/*
 * Remote interface whose one call returns an IRemoteService and may throw RemoteException.
 */
package cast.framework;

import android.os.IInterface;
import android.os.RemoteException;

import app.remote.IRemoteService;

public interface DiscoveryManager extends IInterface {
  IRemoteService getContextWrapper() throws RemoteException;
}
