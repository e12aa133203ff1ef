package app.remote;

import android.os.IBinder;

/**
 * Wraps an object in a binder so that it can be handed over an IRemoteService parameter inside the
 * process, and unwraps it on the other side.
 */
public final class ObjectWrapper<T> extends IRemoteService.Stub {
  private final T wrapped;

  private ObjectWrapper(T wrapped) {
    this.wrapped = wrapped;
  }

  public static <T> IRemoteService wrap(T object) {
    return new ObjectWrapper<>(object);
  }

  /** The wrapped object; the wrapper must come from this process. */
  public static Object unwrap(IRemoteService remote) {
    if (remote instanceof ObjectWrapper) {
      return ((ObjectWrapper<?>) remote).wrapped;
    }
    IBinder binder = remote.asBinder();
    if (binder instanceof ObjectWrapper) {
      return ((ObjectWrapper<?>) binder).wrapped;
    }
    throw new IllegalArgumentException("The object behind an IRemoteService must be an ObjectWrapper");
  }
}
