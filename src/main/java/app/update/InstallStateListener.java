package app.update;

import com.google.android.play.core.install.InstallState;

/**
 * Fixes the type argument of StateUpdatedListener to Play Core's InstallState.
 */
public interface InstallStateListener extends com.google.android.play.core.listener.StateUpdatedListener<InstallState> {
}
