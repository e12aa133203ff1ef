/*
 * Collects minimizable player state and hides the fragment's player view when the state is Hidden,
 * or Collapsed while minimized, and shows it in every other case.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.smartphone.screens.player.MinimizableState
import playerstate.MinimizableStateHolder

private class MinimizableStateCollector(
    private val fragment: VodContentDetailsFragment
): suspend (MinimizableStateHolder) -> Unit {

    override suspend fun invoke(holder: MinimizableStateHolder) {
        fragment.binding.playerView.setPlayerHidden(
            holder.state is MinimizableState.Hidden || (holder.state is MinimizableState.Shown.Collapsed && holder.isMinimized)
        )
    }

}
