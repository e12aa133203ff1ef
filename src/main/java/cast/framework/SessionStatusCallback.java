/*
 * Optional callback for session status changes. The default implementation ignores the event.
 */
package cast.framework;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.cast.SessionState;
import com.google.android.gms.common.internal.ShowFirstParty;

@ShowFirstParty
public abstract class SessionStatusCallback {
  public void onSessionStatusChanged(int status, @RecentlyNonNull SessionState sessionState) {}
}
