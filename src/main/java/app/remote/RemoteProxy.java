/*
 * Proxy for a remote binder, using the same descriptor as IRemoteService.Stub.
 */
package app.remote;

import android.os.IBinder;

import app.binder.BaseBinderProxy;

public final class RemoteProxy extends BaseBinderProxy implements IRemoteService {

  RemoteProxy(IBinder binder) {
    super(binder, "l8.a");
  }

}
