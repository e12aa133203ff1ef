package cast.framework;

import app.binder.BaseBinderStub;
import app.remote.IRemoteService;

/** The binder side of a session provider: whether sessions are enabled, its app id, new sessions. */
public abstract class ProviderBinderBase extends BaseBinderStub {
  protected ProviderBinderBase() {
    super("com.google.android.gms.cast.framework.ISessionProvider");
  }

  public abstract boolean isSessionEnabled();

  public abstract String getApplicationId();

  public abstract IRemoteService createSessionWrapper(String sessionId);
}
