/*
 * Completion callback for a launch request. When the task finishes, it passes the task to
 * SessionController.completeRequest under the name launchApplication, using the owning handler's
 * session.
 */
package cast.framework;

import tasks.CompleteListener;
import tasks.TaskHandle;

public final class LaunchCompleteListener implements CompleteListener {
  public final SessionRequestHandler owner;
  
  public LaunchCompleteListener(SessionRequestHandler requestHandler) {
    this.owner = requestHandler;
  }
  
  @Override
  public final void onComplete(TaskHandle task) {
    // The request name given here is the only difference from the join listener.
    SessionController.completeRequest(this.owner.session, "launchApplication", task);
  }
}
