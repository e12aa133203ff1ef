/*
 * Receives session requests for a SessionController and turns launch, stop and join into
 * operations run by its CastClientImpl. Each request first checks that the controller has a
 * client, and does nothing otherwise. Launch and join attach listeners that hand the finished task
 * to SessionController.completeRequest, tagged with the request name. Stop attaches no listener,
 * so its outcome is not reported back through this handler.
 */
package cast.framework;

import api.RemoteOperation;
import cast.client.CastClient;
import cast.client.CastClientImpl;
import cast.client.JoinApplicationCall;
import cast.internal.CastServiceClient;
import com.google.android.gms.cast.LaunchOptions;
import tasks.TaskSource;

final class SessionRequestHandler extends RequestStubBase {
    final SessionController session;

    @Override
    public final void onSessionStatusChanged(int status) {
        // The status is stored on the controller without calling notifyStatusChanged or any
        // listener.
        SessionController.setStatus(this.session, status);
    }

    @Override
    public final void launchApplication(String applicationId, LaunchOptions options) {
        // Without a client the request is dropped silently, with no task and no completion
        // callback.
        if (SessionController.getClient(this.session) != null) {
            CastClient client = SessionController.getClient(this.session);
            com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
            // The client must be a CastClientImpl. Any other CastClient implementation throws
            // ClassCastException here.
            CastClientImpl clientImpl = (CastClientImpl) client;
            // The lambda captures applicationId and options, and calls runLaunchApplication with
            // the service and task source that are passed to the operation.
            clientImpl.r(builder.b((RemoteOperation<CastServiceClient, TaskSource>) (service, source) -> clientImpl.runLaunchApplication(applicationId, options, service, source)).e(8406).a()).addCompleteListener(new LaunchCompleteListener(this));
        }
    }

    @Override
    public final void stopApplication(String sessionId) {
        if (SessionController.getClient(this.session) != null) {
            CastClient client = SessionController.getClient(this.session);
            com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
            CastClientImpl clientImpl = (CastClientImpl) client;
            // Same construction as launch, but the resulting task gets no completion listener.
            clientImpl.r(builder.b((RemoteOperation<CastServiceClient, TaskSource>) (service, source) -> clientImpl.runStopApplication(sessionId, service, source)).e(8409).a());
        }
    }

    @Override
    public final void joinApplication(String applicationId, String sessionId) {
        if (SessionController.getClient(this.session) != null) {
            CastClient client = SessionController.getClient(this.session);
            com.google.android.gms.common.api.internal.h_2.a_2 builder = com.google.android.gms.common.api.internal.h_2.a();
            CastClientImpl clientImpl = (CastClientImpl) client;
            // Join passes a JoinApplicationCall object instead of a lambda, with null as its last
            // argument.
            clientImpl.r(builder.b(new JoinApplicationCall(clientImpl, applicationId, sessionId, null)).e(8407).a()).addCompleteListener(new JoinCompleteListener(this));
        }
    }

    SessionRequestHandler(SessionController sessionController, HandlerArg handlerArg) {
        this.session = sessionController;
    }
}
