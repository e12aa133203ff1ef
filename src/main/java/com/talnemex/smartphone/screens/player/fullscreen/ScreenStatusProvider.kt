/*
 * Maps the minimizable state and the in-PiP flag to a single screen status, and the PiP flag wins
 * over every minimizable state.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.compose.runtime.State
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.smartphone.screens.player.MinimizableState

internal class ScreenStatusProvider(
    private val playerMinimizableState: MinimizableState,
    private val isInPipDelegate: State<Boolean>
) : () -> PlayerScreenStatus {
    /**
     * The PiP state is read on each call, while the minimizable state is fixed when the provider
     * is built.
     */
    override fun invoke() = if (isInPipDelegate.value)
        PlayerScreenStatus.PIP
    else when (playerMinimizableState) {
        is MinimizableState.Hidden -> PlayerScreenStatus.HIDDEN
        is MinimizableState.Shown.Collapsed -> PlayerScreenStatus.COLLAPSED
        is MinimizableState.Shown.Expanded -> PlayerScreenStatus.EXPANDED
        is MinimizableState.Shown.Transition -> PlayerScreenStatus.DRAGGED
    }
}
