/*
 * Set of callbacks for session lifecycle and status events, typed by the session class T.
 * TypedCallbackStub invokes them after unwrapping a session and confirming that it is an instance
 * of T.
 */
package cast.framework;

import androidx.annotation.RecentlyNonNull;

public abstract interface SessionListener<T extends Session>
{
  public abstract void onEnded(@RecentlyNonNull T session);
  
  public abstract void onStringEvent(@RecentlyNonNull T session, @RecentlyNonNull String value);
  
  /**
   * The start, stop and resume result callbacks each receive the int code forwarded unchanged from
   * the matching dispatch call.
   */
  public abstract void onStopResult(@RecentlyNonNull T session, int code);
  
  public abstract void onSuspended(@RecentlyNonNull T session);
  
  public abstract void onIntEvent(@RecentlyNonNull T session, int value);
  
  public abstract void onStartResult(@RecentlyNonNull T session, int code);
  
  public abstract void onBooleanStatus(@RecentlyNonNull T session, boolean value);
  
  public abstract void onStringStatus(@RecentlyNonNull T session, @RecentlyNonNull String value);
  
  public abstract void onResumeResult(@RecentlyNonNull T session, int code);
}
