package cast.framework;

import app.remote.IRemoteService;
import app.remote.ObjectWrapper;

/** A cast session that a SessionProvider creates; it crosses the binder wrapped in an ObjectWrapper. */
public abstract class Session {
  public IRemoteService getWrapper() {
    return ObjectWrapper.wrap(this);
  }
}
