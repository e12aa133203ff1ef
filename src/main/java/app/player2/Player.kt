package app.player2

import app.player.PlayerControls
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.eventbasedplayer.state.PlaybackInfo
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.flow.d_2

interface Player : PlayerControls {
    /**
     * onReady is invoked once the player is prepared, and lifecycles receive the player's attach,
     * resume, detach and release callbacks.
     */
    fun prepare(
        onReady: () -> Unit,
        lifecycles: List<PlayerLifecycle>
    )

    /**
     * Disconnected versus the Connected substates lets collectors tell whether playback calls can
     * take effect.
     */
    val connectionState: d_2<PlayerState>

    val playbackPosition: d_2<PlaybackPosition>

    val playbackInfo: d_2<PlaybackInfo>

    fun selectStream(stream: StreamItem, index: Int)
    fun load(content: PlayableContent)

    /**
     * Flag, which tells if player is in some Active state.
     */
    val isActive: Boolean
}
