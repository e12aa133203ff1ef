package app.update;

import com.google.android.play.core.install.InstallState;

/**
 * Fixes the type argument of ka.a_2 to Play Core's InstallState.
 */
public interface InstallStateListener extends ka.a_2<InstallState> {
}
