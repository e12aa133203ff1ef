package stubs.cast

import app.player2.Player
import app.player2.PlayerLifecycle
import app.player2.PlayerState
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.VideoSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Stands in for a Cast receiver device (a Chromecast). The real one is reached through the Cast
 * framework, which needs Google Play services and a device on the network; this one is a [Player]
 * that the player controller's cast wrapper drives just as it drives the Cast framework's player.
 * [connect] is the user choosing the device in the cast menu; the device keeps the content and the
 * stream it is asked to load, and then plays it from the position it was handed.
 */
class StandInCastDevice : Player {
    private val connection = MutableStateFlow<PlayerState>(PlayerState.Disconnected)
    private val position = MutableStateFlow<PlaybackPosition?>(null)

    /** The content and the stream handed to the device, null until it is asked to load one. */
    var loadedContent: PlayableContent? = null
        private set
    var loadedStream: StreamItem? = null
        private set
    var startPositionMs = 0
        private set

    fun connect() {
        connection.value = PlayerState.Connected.Idle
    }

    fun disconnect() {
        connection.value = PlayerState.Disconnected
    }

    override fun prepare(onReady: () -> Unit, lifecycles: List<PlayerLifecycle>) {}

    override val connectionState: Flow<PlayerState> get() = connection

    override val state: Flow<com.talnemex.eventbasedplayer.state.PlayerState>
        get() = connection.map {
            when (it) {
                is PlayerState.Connected.Playback -> if (it.playbackState.paused) {
                    com.talnemex.eventbasedplayer.state.PlayerState.Paused
                } else {
                    com.talnemex.eventbasedplayer.state.PlayerState.Playing
                }
                PlayerState.Connected.Loading -> com.talnemex.eventbasedplayer.state.PlayerState.Loading
                else -> com.talnemex.eventbasedplayer.state.PlayerState.Idle
            }
        }

    override val mediaSource: Flow<PlaybackPosition?> get() = position

    override val isActive: Boolean get() = connection.value is PlayerState.Connected

    override fun load(content: PlayableContent?) {
        loadedContent = content
    }

    override fun selectStream(stream: StreamItem, index: Int) {
        if (!isActive) return
        loadedStream = stream
        startPositionMs = index
        publish(index, paused = false)
    }

    override fun play() = publishPaused(false)

    override fun pause() = publishPaused(true)

    override fun seekTo(positionMs: Int) {
        val playback = connection.value as? PlayerState.Connected.Playback ?: return
        publish(positionMs, playback.playbackState.paused)
    }

    override fun stop() {
        if (isActive) connection.value = PlayerState.Connected.Idle
    }

    override fun setBandwidth(bandwidth: PlayerBandwidth) {}

    override fun setLanguage(lang: PlayerLanguage) {}

    private fun publishPaused(paused: Boolean) {
        if (connection.value !is PlayerState.Connected.Playback) return
        publish((position.value as? PlaybackPosition.Vod)?.positionMs ?: 0, paused)
    }

    private fun publish(positionMs: Int, paused: Boolean) {
        val progress = PlaybackPosition.Vod(positionMs, 0, paused)
        position.value = progress
        connection.value = PlayerState.Connected.Playback(
            PlaybackState(
                videoSize = VideoSize(0, 0),
                surfaceSize = VideoSize(0, 0),
                tracksInfo = null,
                progress = progress,
                paused = paused,
                buffering = false,
                timedText = null,
                skipChapter = null
            )
        )
    }
}
