/*
 * Declares what a concrete listener must implement to receive session manager callbacks through a
 * binder stub. The constructor hands the base stub the descriptor of ISessionManagerListener. Each
 * dispatch method then takes the wrapped session as an IRemoteService and, for most events, one
 * boolean, int or String value.
 */
package cast.framework;

import android.os.RemoteException;

import app.binder.BaseBinderStub;
import app.remote.IRemoteService;

/** The binder side of a session manager listener: each session event for a wrapped session. */
public abstract class CallbackStubBase extends BaseBinderStub {
  protected CallbackStubBase() {
    super("com.google.android.gms.cast.framework.ISessionManagerListener");
  }

  /**
   * Every method may throw RemoteException, so callers must be ready for a failed binder call.
   */
  public abstract IRemoteService getBinderWrapper() throws RemoteException;

  public abstract void dispatchBooleanStatus(IRemoteService sessionWrapper, boolean value) throws RemoteException;

  public abstract void dispatchIntEvent(IRemoteService sessionWrapper, int value) throws RemoteException;

  public abstract void dispatchResumeResult(IRemoteService sessionWrapper, int code) throws RemoteException;

  public abstract void dispatchStartResult(IRemoteService sessionWrapper, int code) throws RemoteException;

  public abstract void dispatchStopResult(IRemoteService sessionWrapper, int code) throws RemoteException;

  public abstract void dispatchEnded(IRemoteService sessionWrapper) throws RemoteException;

  public abstract void dispatchStringEvent(IRemoteService sessionWrapper, String value) throws RemoteException;

  public abstract void dispatchSuspended(IRemoteService sessionWrapper) throws RemoteException;

  public abstract void dispatchStringStatus(IRemoteService sessionWrapper, String value) throws RemoteException;
}
