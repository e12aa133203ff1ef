/*
 * A singleton Player that stands in for a player attached later and forwards commands to it.
 * prepare stores the stream loader and listeners so attachPlayer can replay them on the player it
 * receives. playerReady turns true on attach, and the exposed flows then switch to that player's
 * flows. Commands sent before attach are dropped.
 */
package com.talnemex.common.player

import app.player2.Player
import app.player2.PlayerLifecycle
import app.player2.PlayerState
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

object ChromecastWrapper : Player {
    /**
     * Set by prepare so attachPlayer knows a loader is stored to replay; nothing resets it to
     * false.
     */
    private var streamLoaded = false
    private var streamLoader: (() -> Unit)? = null
    private var player: Player? = null
    /**
     * Only attachPlayer sets this, and only to true; state and mediaSource emit nothing until
     * then.
     */
    private val playerReady = MutableStateFlow(false)
    private var listeners: List<PlayerLifecycle> = emptyList()

    // Switches to the attached player's flow once a player has been attached.
    private fun <T> playerReadyFlow(contentFlow: suspend () -> Flow<T>): Flow<T> =
        playerReady.filter { it }.flatMapLatest { contentFlow() }

    @Synchronized
    override fun prepare(loadStream: () -> Unit, listener: List<PlayerLifecycle>) {
        streamLoader = loadStream
        listeners = listener
        // With no player yet, this does nothing and attachPlayer prepares the player later from
        // the stored values.
        player?.prepare(loadStream, listeners)
        streamLoaded = true
    }

    override val connectionState: Flow<PlayerState>
        get() = playerReady.flatMapLatest {
            if (it) {
                // attachPlayer assigns player before setting playerReady to true, so player is
                // non-null whenever this branch runs.
                player!!.connectionState
            } else {
                // Until a player is attached, collectors see Disconnected.
                flowOf(PlayerState.Disconnected)
            }
        }.distinctUntilChanged()
    override val state: Flow<com.talnemex.eventbasedplayer.state.PlayerState>
        get() = playerReadyFlow { player!!.state }
    override val mediaSource: Flow<PlaybackPosition?>
        get() = playerReadyFlow { player!!.mediaSource }

    /**
     * True once a player is attached; the wrapper takes one player for the whole process.
     */
    val hasPlayer: Boolean
        get() = player != null

    @Synchronized
    fun attachPlayer(player: Player) {
        this.player = player
        if (streamLoaded) {
            // streamLoader is non-null here because prepare assigns it before setting
            // streamLoaded.
            player.prepare(streamLoader!!, listeners)
        }
        // Set last so the flows switch only after the player has been prepared.
        playerReady.value = true
    }

    override val isActive: Boolean get() = player?.isActive ?: false

    override fun setLanguage(language: PlayerLanguage) {
        player?.setLanguage(language)
    }

    override fun selectStream(stream: StreamItem, index: Int) {
        player?.selectStream(stream, index)
    }

    override fun setBandwidth(bandwidth: PlayerBandwidth) {
        player?.setBandwidth(bandwidth)
    }

    override fun load(content: PlayableContent?) {
        player?.load(content)
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    override fun stop() {
        player?.stop()
    }

}
