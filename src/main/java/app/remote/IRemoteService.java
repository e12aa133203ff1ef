/*
 * Binder interface whose Stub turns an IBinder into an IRemoteService, using the descriptor
 * "l8.a".
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;

import app.binder.BaseBinderStub;

public interface IRemoteService extends IInterface {

  abstract class Stub extends BaseBinderStub implements IRemoteService {

    public static IRemoteService asInterface(IBinder binder) {
      // A local object registered under "l8.a" is returned as is; any other binder is wrapped in a
      // RemoteProxy.
      if (binder == null) return null;
      IInterface iInterface = binder.queryLocalInterface("l8.a");
      if (iInterface instanceof IRemoteService) return (IRemoteService) iInterface;
      return new RemoteProxy(binder);
    }

    public Stub() {
      super("l8.a");
    }
  }

}
