/*
 * Completion callback for a join request. When the task finishes, it passes the task to
 * SessionController.completeRequest under the name joinApplication, using the owning handler's
 * session.
 */
package cast.framework;

import tasks.CompleteListener;
import tasks.TaskHandle;

public final class JoinCompleteListener implements CompleteListener {
  public final SessionRequestHandler owner;
  
  public JoinCompleteListener(SessionRequestHandler requestHandler) {
    this.owner = requestHandler;
  }
  
  @Override
  public final void onComplete(TaskHandle task) {
    // The request name given here is the only difference from the launch listener.
    SessionController.completeRequest(this.owner.session, "joinApplication", task);
  }
}
