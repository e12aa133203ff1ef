/*
 * Groups the player UI's two callbacks: a volume-key handler returning Boolean, and a
 * PlayerViewEvent sink.
 */
package com.talnemex.smartphone.features.player.holders

data class PlayerUiCallbacks(
    val processVolumeKeyEvent: (Boolean) -> Boolean,
    val onUiEvent: (PlayerViewEvent) -> Unit
)
