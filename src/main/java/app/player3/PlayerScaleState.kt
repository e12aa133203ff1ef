/*
 * Holds the active player scale type and an optional next one.
 */
package app.player3

import com.talnemex.eventbasedplayer.state.PlayerScaleType

internal data class PlayerScaleState(
    val currentScaleType: PlayerScaleType,
    val nextScaleType: PlayerScaleType?
)
