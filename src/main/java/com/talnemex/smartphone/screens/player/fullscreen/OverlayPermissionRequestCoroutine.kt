/*
 * Waits until the observed lifecycle state is at least RESUMED, then restarts playback and tells
 * the controller it returned from settings.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.first
import app.pip.PipController

internal suspend fun overlayPermissionRequestCoroutine(
    viewModel: FullScreenPlayerViewModel,
    pipHelper: PipController,
    lifecycleState: State<Lifecycle.State>
) {
    // Suspends until the screen is at least resumed again
    snapshotFlow { lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED) }
        .first { it }

    // If the screen is already resumed, the first snapshot matches and this runs at once.
    viewModel.resumePlayback()
    pipHelper.onReturnFromSettings()
}
