/*
 * Base for a local ReconnectionService implementation, plus the factory that turns an IBinder into
 * a ReconnectionService.
 */
package cast.framework;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReconnectionServiceStub extends com.google.android.gms.internal.cast.zzb implements ReconnectionService {
  public static ReconnectionService asInterface(IBinder binder) {
    // A null binder yields null rather than a proxy.
    if (binder == null)
      return null; 
    // A binder in the same process that carries a ReconnectionService under this descriptor is
    // returned directly. Any other binder is wrapped in ReconnectionServiceProxy so that calls
    // cross the binder.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
    return (iInterface instanceof ReconnectionService) ? (ReconnectionService)iInterface : new ReconnectionServiceProxy(binder);
  }

  protected ReconnectionServiceStub() {
    super(null);
  }
}
