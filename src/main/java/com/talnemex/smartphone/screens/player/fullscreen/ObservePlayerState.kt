/*
 * Sends every player state emission to the view model through PlayerStateCollector.
 */
package com.talnemex.smartphone.screens.player.fullscreen

private suspend fun FullScreenPlayerViewModel.observePlayerState() {
    playerController.playerStateAsFlow.collect(PlayerStateCollector(this))
}
