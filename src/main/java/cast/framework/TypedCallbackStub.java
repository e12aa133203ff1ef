/*
 * Adapts a typed SessionListener to the untyped callback interface. Each dispatch method unwraps
 * the session from its IRemoteService wrapper and drops the event unless the session is an
 * instance of the stored Class. It then forwards the event to the listener with the session cast
 * to T. The Class object is kept because T is erased at run time, so the generic parameter alone
 * cannot filter sessions.
 */
package cast.framework;

import android.os.RemoteException;

import app.remote.IRemoteService;
import app.remote.ObjectWrapper;

public final class TypedCallbackStub<T extends Session> extends CallbackStubBase {
  private final SessionListener<T> listener;
  private final Class<T> type;
  
  @Override
  public final IRemoteService getBinderWrapper() {
    // Wraps the listener itself rather than this stub.
    return ObjectWrapper.wrap(listener);
  }
  
  @Override
  public final void dispatchBooleanStatus(IRemoteService sessionWrapper, boolean value) throws RemoteException {
    // If unwrap yields something that is not a Session, this cast throws ClassCastException before
    // the type filter runs.
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    // isInstance is false for null, so a wrapper holding null is ignored, and so is a session of
    // another type. For example, with type set to one Session subclass, a session of a sibling
    // subclass never reaches the listener.
    if (!this.type.isInstance(session))
      return; 
    // A null listener is accepted by the constructor and turns every matched event into a no-op.
    if (this.listener != null)
      this.listener.onBooleanStatus(this.type.cast(session), value); 
  }
  
  @Override
  public final void dispatchIntEvent(IRemoteService sessionWrapper, int value) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onIntEvent(this.type.cast(session), value); 
  }
  
  @Override
  public final void dispatchResumeResult(IRemoteService sessionWrapper, int code) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onResumeResult(this.type.cast(session), code); 
  }
  
  @Override
  public final void dispatchStartResult(IRemoteService sessionWrapper, int code) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onStartResult(this.type.cast(session), code); 
  }
  
  @Override
  public final void dispatchStopResult(IRemoteService sessionWrapper, int code) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onStopResult(this.type.cast(session), code); 
  }
  
  @Override
  public final void dispatchEnded(IRemoteService sessionWrapper) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onEnded(this.type.cast(session)); 
  }
  
  @Override
  public final void dispatchStringEvent(IRemoteService sessionWrapper, String value) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onStringEvent(this.type.cast(session), value); 
  }
  
  @Override
  public final void dispatchSuspended(IRemoteService sessionWrapper) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onSuspended(this.type.cast(session)); 
  }
  
  @Override
  public final void dispatchStringStatus(IRemoteService sessionWrapper, String value) throws RemoteException {
    Session session = (Session)ObjectWrapper.unwrap(sessionWrapper);
    if (!this.type.isInstance(session))
      return; 
    if (this.listener != null)
      this.listener.onStringStatus(this.type.cast(session), value); 
  }
  
  /**
   * Neither argument is checked. A null sessionType throws NullPointerException on the first
   * dispatch, while a null listener only silences events.
   */
  public TypedCallbackStub(SessionListener<T> sessionListener, Class<T> sessionType) {
    this.listener = sessionListener;
    this.type = sessionType;
  }
}
