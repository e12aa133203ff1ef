/*
 * Declares player commands (play, pause, stop, millisecond seek, bandwidth and language choice)
 * together with the player's media source and state.
 */
package app.player

import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage

interface PlayerControls {
    val mediaSource: Any
    val state: Any

    fun setBandwidth(bandwidth: PlayerBandwidth)

    fun seekTo(positionMs: Int)

    fun setLanguage(lang: PlayerLanguage)

    fun pause()

    fun play()

    fun stop()
}
