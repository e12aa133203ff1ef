/*
 * Fans out cast events to the listeners held by a SessionController. For each event it copies the
 * controller's listener collection into a new HashSet and calls every listener in that copy.
 * Changes to the controller's collection made during a callback therefore do not affect the
 * current pass, duplicates collapse to one call, and call order is unspecified. Only the
 * disconnect event also updates the controller before fanning out.
 */
package cast.framework;

import cast.client.CastApi;
import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;
import java.util.Iterator;

final class SessionEventBroadcaster extends CastApi.EventListener {
    final SessionController owner;

    @Override
    public final void onApplicationDisconnected(int status) {
        // The status is stored and notifyStatusChanged runs before any listener is called, so
        // listeners already see the new status.
        SessionController.setStatus(this.owner, status);
        this.owner.notifyStatusChanged(status);
        // The iteration runs over a snapshot, not the controller's own collection.
        Iterator<CastApi.EventListener> it = new HashSet<CastApi.EventListener>(SessionController.getListeners(this.owner)).iterator();
        while (it.hasNext()) {
            it.next().onApplicationDisconnected(status);
        }
    }

    @Override
    public final void onApplicationMetadataChanged(ApplicationMetadata metadata) {
        Iterator<CastApi.EventListener> it = (new HashSet(SessionController.getListeners(this.owner))).iterator();
        while (it.hasNext()) {
            (it.next()).onApplicationMetadataChanged(metadata);
        }
    }

    @Override
    public final void onStandbyStateChanged(int status) {
        Iterator<CastApi.EventListener> it = (new HashSet(SessionController.getListeners(this.owner))).iterator();
        while (it.hasNext()) {
            (it.next()).onStandbyStateChanged(status);
        }
    }

    SessionEventBroadcaster(SessionController sessionController, EventArg eventArg) {
        // Only the controller reference is kept; the second argument is not stored.
        this.owner = sessionController;
    }

    @Override
    public final void onActiveInputStateChanged(int status) {
        Iterator<CastApi.EventListener> it = (new HashSet(SessionController.getListeners(this.owner))).iterator();
        while (it.hasNext()) {
            (it.next()).onActiveInputStateChanged(status);
        }
    }

    @Override
    public final void onApplicationStatusChanged() {
        Iterator<CastApi.EventListener> it = (new HashSet(SessionController.getListeners(this.owner))).iterator();
        while (it.hasNext()) {
            (it.next()).onApplicationStatusChanged();
        }
    }

    @Override
    public final void onVolumeChanged() {
        Iterator<CastApi.EventListener> it = (new HashSet(SessionController.getListeners(this.owner))).iterator();
        while (it.hasNext()) {
            (it.next()).onVolumeChanged();
        }
    }
}
