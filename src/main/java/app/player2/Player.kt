/*
 * Declares the playback contract on top of PlayerControls: preparation with lifecycle hooks,
 * connection and playback state streams, stream selection and content loading.
 */
package app.player2

import app.player.PlayerControls
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.flow.Flow

interface Player : PlayerControls {
    fun prepare(
        onReady: () -> Unit,
        lifecycles: List<PlayerLifecycle>
    )

    /**
     * Uses this package's PlayerState, unlike state below.
     */
    val connectionState: Flow<PlayerState>

    override val state: Flow<com.talnemex.eventbasedplayer.state.PlayerState>

    override val mediaSource: Flow<PlaybackPosition?>

    fun selectStream(stream: StreamItem, index: Int)
    fun load(content: PlayableContent?)

    /**
     * Flag, which tells if player is in some Active state.
     */
    val isActive: Boolean
}
