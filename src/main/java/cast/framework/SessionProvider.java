/*
 * Base class an app extends to supply sessions. It holds the application context and a non-empty
 * application id, and exposes a ProviderBinder whose calls are routed back to createSession,
 * isSessionEnabled and getApplicationId.
 */
package cast.framework;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;

public abstract class SessionProvider {
  private final ProviderBinder binder;
  
  private final Context appContext;
  
  private final String applicationId;
  
  @RecentlyNonNull
  public final IBinder getBinder() {
    return this.binder;
  }
  
  @RecentlyNullable
  public abstract Session createSession(@RecentlyNonNull String sessionId);
  
  @RecentlyNonNull
  public final Context getContext() {
    return this.appContext;
  }
  
  @RecentlyNonNull
  public final String getApplicationId() {
    return this.applicationId;
  }
  
  public abstract boolean isSessionEnabled();
  
  protected SessionProvider(@RecentlyNonNull Context context, @RecentlyNonNull String applicationId) {
    // The binder only stores this reference here. The fields its delegating calls read are
    // assigned on the next two lines.
    this.binder = new ProviderBinder(this);
    // The application context is kept instead of the context passed in. A null context makes
    // checkNotNull throw.
    this.appContext = Preconditions.checkNotNull(context).getApplicationContext();
    // A null or empty application id is rejected by checkNotEmpty.
    this.applicationId = Preconditions.checkNotEmpty(applicationId);
  }
}
