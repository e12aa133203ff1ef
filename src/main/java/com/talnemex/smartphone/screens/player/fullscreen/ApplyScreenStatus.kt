/*
 * Hands a player screen status straight to the full-screen view model's applyScreenStatus.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.features.player.state.PlayerScreenStatus

internal fun applyScreenStatus(viewModel: FullScreenPlayerViewModel, status: PlayerScreenStatus) {
    viewModel.applyScreenStatus(status)
}
