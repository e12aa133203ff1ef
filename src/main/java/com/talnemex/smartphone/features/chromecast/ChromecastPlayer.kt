/*
 * Drives playback on a Cast receiver through its RemoteMediaClient and exposes the receiver's
 * status as flows for the Player interface. prepare subscribes to the session manager, and session
 * changes pass through updateCastSession and updateClient to setRemoteClient, which moves the
 * status and progress listeners onto the current client. Status callbacks set castState and
 * progress callbacks set playPosition, and the state, connectionState and mediaSource flows are
 * all derived from those two. selectStream sets castRequested so the state stays PendingState
 * until the receiver plays, and if no client exists yet it sets loadPending so setRemoteClient
 * loads later. Remote commands run in a Main-dispatcher scope that exists only after prepare.
 */
package com.talnemex.smartphone.features.chromecast

import app.player2.Player
import app.player2.PlayerLifecycle
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.utils.FlowUtils
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import cast.CastContextHolder
import cast.MediaInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChromecastPlayer : Player {
    /**
     * Looked up on first use; if CastContextHolder returns no context this stays null and every
     * sessionManager call below is skipped.
     */
    private val sessionManager by lazy {
        CastContextHolder.getCastContext()?.sessionManager
    }

    private var castSession: CastSession? = null
    private val currentSessionListener = CurrentSessionObserver(::updateClient)

    private var remoteMediaClient: RemoteMediaClient? = null
    /**
     * Content id taken from the receiver's current MediaInfo in updateRemoteMediaInfo; load
     * compares it with contentInfo's id to tell whether the receiver already holds this content.
     */
    private var remoteContentId: String? = null

    private val sessionManagerListener = SessionManagerObserver(::updateCastSession, ::stop)
    private val remoteClientStatusListener = RemoteStatusObserver(
        ::updatePlayerStatus,
        ::updateRemoteMediaInfo
    )
    private val remoteClientProgressListener = RemoteProgressObserver(::updateProgress)

    private var contentInfo: PlayableContent? = null
    /**
     * Set by prepare; load invokes it whenever the receiver does not already hold the current
     * content in a non-idle state.
     */
    private var loadStream: (() -> Unit)? = null
    /**
     * Set by selectStream when no remote client exists, read by setRemoteClient to start a
     * deferred load, and cleared by updatePlayerStatus whenever no cast is being awaited.
     */
    private var loadPending = false
    /**
     * True from selectStream until updatePlayerStatus sees either no session or the playing state;
     * while true, every other connected state is reported as PendingState.
     */
    private var castRequested = false
    private val playPosition = FlowUtils.stateFlow<PlaybackPosition?>(null)
    private val castState = FlowUtils.stateFlow<CastState>(CastState.NoSessionState)
    private var coroutineScope: CoroutineScope? = null
    private var listeners: List<PlayerLifecycle> = emptyList()

    override val mediaSource: StateFlow<PlaybackPosition?> get() = playPosition.asStateFlow()
    /**
     * For example, PausedState with a Vod position yields Connected.Playback whose progress is
     * that position and whose paused flag is true.
     */
    override val connectionState: Flow<app.player2.PlayerState> get() = combine(playPosition, castState) { playPosition, status -> mapState(playPosition, status) }
    override val state: Flow<PlayerState> get() = castState.map { mapState(it) }

    /**
     * PendingState is not a ConnectedState, so between a cast request and playback start this is
     * false and pause, play, seekTo and stop all do nothing.
     */
    override val isActive: Boolean
        get() = castState.value is CastState.ConnectedState

    override fun setLanguage(language: PlayerLanguage) {}

    override fun setBandwidth(bandwidth: PlayerBandwidth) {}

    /**
     * Only stores the content; selectStream and load read it later, inside launched coroutines.
     */
    override fun load(content: PlayableContent?) {
        contentInfo = content
    }

    override fun prepare(loadStream: () -> Unit, listener: List<PlayerLifecycle>) {
        TvLog.debug(this, "onViewAttached")
        this.loadStream = loadStream
        this.listeners = listener
        // Cancelling the previous scope drops any remote commands it had not yet run, so repeated
        // prepare calls leave a single active scope.
        coroutineScope?.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main).apply {
            launch {
                // Removing before adding keeps the listener registered once even when prepare is
                // called repeatedly.
                sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
                sessionManager?.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
                // Picks up a session that already exists when prepare runs, rather than waiting
                // for the listener.
                updateCastSession(sessionManager?.currentCastSession)
            }
        }
    }

    /**
     * Трансляция медиа контента.
     * В ChromeCast метод load = play
     * @param stream - стрим фильма
     */
    override fun selectStream(stream: StreamItem, seekPositionMs: Int) {
        Log.debugFor(this, "castStreamAndPlay")
        // Set before updatePlayerStatus so the state turns into PendingState at once, unless there
        // is no client (NoSessionState) or the receiver is already playing.
        castRequested = true
        updatePlayerStatus()
        coroutineScope?.launch {
            // If there is no content or buildMediaInfo returns null, nothing is loaded.
            val contentInfo = contentInfo
            if (contentInfo != null) {
                val mediaInfo = MediaInfoUtils.buildMediaInfo(contentInfo, stream)
                if (mediaInfo != null) {
                    val remoteMediaClient = remoteMediaClient
                    if (remoteMediaClient != null) {
                        val options = MediaLoadOptions.Builder()
                            .setAutoplay(true)
                            .setPlayPosition(seekPositionMs.toLong())
                            .build()

                        remoteMediaClient.load(mediaInfo, options)
                    } else {
                        // With no client yet, setRemoteClient calls load once a new client makes
                        // isActive true; load then goes through loadStream rather than this stream
                        // object.
                        loadPending = true
                    }
                }
            }
        }
    }

    override fun pause() {
        // Only acts while playing, so buffering or loading states ignore the call; listeners hear
        // onRelease before the pause command is sent.
        if (isActive && isPlaying) {
            Log.debugFor(this, "pause")
            listeners.forEach { it.onRelease() }
            coroutineScope?.launch {
                remoteMediaClient?.pause()
            }
        }
    }

    override fun play() {
        if (isActive && isPaused) {
            Log.debugFor(this, "play")
            listeners.forEach { it.onResume() }
            coroutineScope?.launch {
                remoteMediaClient?.play()
            }
        }
    }

    override fun seekTo(position: Int) {
        // RESUME_STATE_UNCHANGED keeps whatever play or pause state the receiver had before the
        // seek.
        if (isActive && !isIdle) {
            Log.debugFor(this, "seekTo")
            coroutineScope?.launch {
                val seekOptions = MediaSeekOptions.Builder()
                    .setPosition(position.toLong())
                    .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                    .build()
                remoteMediaClient?.seek(seekOptions)
            }
        }
    }

    override fun stop() {
        // Also handed to SessionManagerObserver as a callback; listeners get onDetach before the
        // remote stop is queued.
        if (isActive && !isIdle) {
            Log.debugFor(this, "stop")
            listeners.forEach { it.onDetach() }
            coroutineScope?.launch {
                remoteMediaClient?.stop()
            }
        }
    }

    private fun load() {
        Log.debugFor(this, "load")
        listeners.forEach { it.onAttach() }
        coroutineScope?.launch {
            // Same content on a non-idle receiver only resumes it if paused, and play() rechecks
            // isActive and isPaused; different content, or an idle receiver, runs loadStream to
            // select a stream again.
            if (contentInfo?.id == remoteContentId && !isIdle) {
                if (contentInfo?.id == remoteContentId && isPaused) {
                    play()
                }
            } else {
                loadStream?.invoke()
            }
        }
    }

    private fun setRemoteClient(remoteMediaClient: RemoteMediaClient?) {
        // Same client means no change, so repeated updateClient calls never register the listeners
        // twice.
        if (this.remoteMediaClient != remoteMediaClient) {
            this.remoteMediaClient?.removeProgressListener(remoteClientProgressListener)
            this.remoteMediaClient?.unregisterCallback(remoteClientStatusListener)
            this.remoteMediaClient = remoteMediaClient
            remoteMediaClient?.registerCallback(remoteClientStatusListener)
            // Progress is reported every 500 ms through the Cast progress listener API.
            this.remoteMediaClient?.addProgressListener(remoteClientProgressListener, 500)
            TvLog.debug(this, "update client ${this.remoteMediaClient != null}")
            val wasLoadPending = loadPending
            updatePlayerStatus()
            updateRemoteMediaInfo()
            // isActive is read after updatePlayerStatus, so it reflects the new client. The pending
            // flag is read before updatePlayerStatus, which may clear it.
            if (wasLoadPending && isActive) {
                // load when load called before isActive became true
                load()
            }
        }
    }

    private fun updateCastSession(session: CastSession?) {
        // Listeners are swapped only when the session object changes, but updateClient always runs
        // because the same session may now return a different client.
        if (castSession != session) {
            castSession?.removeCastListener(currentSessionListener)
            castSession = session
            session?.addCastListener(currentSessionListener)
            TvLog.debug(this, "update session ${castSession != null}")
        }

        updateClient()
    }

    private fun updateClient() {
        setRemoteClient(castSession?.remoteMediaClient)
    }

    private fun updatePlayerStatus() {
        val remotePlayerState = remoteMediaClient?.let {
            // Any receiver state not listed here becomes UnknownState, which later maps to idle.
            when (it.playerState) {
                MediaStatus.PLAYER_STATE_IDLE -> CastState.ConnectedState.IdleState
                MediaStatus.PLAYER_STATE_PLAYING -> CastState.ConnectedState.PlayingState
                MediaStatus.PLAYER_STATE_PAUSED -> CastState.ConnectedState.PausedState
                MediaStatus.PLAYER_STATE_BUFFERING -> CastState.ConnectedState.BufferingState
                MediaStatus.PLAYER_STATE_LOADING -> CastState.ConnectedState.LoadingState
                else -> CastState.ConnectedState.UnknownState
            }
        } ?: CastState.NoSessionState

        // Example: castRequested true and the receiver buffering gives PendingState; once it
        // reports playing, the flags are cleared and PlayingState is published. A null client
        // gives NoSessionState, which also clears both flags.
        val newState = if (castRequested && remotePlayerState != CastState.NoSessionState && remotePlayerState != CastState.ConnectedState.PlayingState) {
            CastState.PendingState
        } else {
            // Not waiting for a requested cast: reset the pending flags
            loadPending = false
            castRequested = false
            remotePlayerState
        }

        TvLog.debug(this, "remotePlayerState = $remotePlayerState")
        castState.value = newState
    }

    private fun updateProgress(progress: Long, duration: Long) {
        // Zero duration means no media, so progress becomes null; UNKNOWN_DURATION is reported as
        // a live stream at 0; otherwise a Vod position uses the paused state current at callback
        // time.
        playPosition.value = when (duration) {
            0L -> null
            MediaInfo.UNKNOWN_DURATION -> PlaybackPosition.Live(0)
            else -> PlaybackPosition.Vod(progress.toInt(), duration.toInt(), isPaused)
        }
    }

    private fun updateRemoteMediaInfo() {
        // Without MediaInfo this returns early and the previous remoteContentId is kept.
        val mediaInfo = remoteMediaClient?.mediaInfo ?: return
        remoteContentId = MediaInfoUtils.getContentId(mediaInfo)
        TvLog.debug(this, "updateRemoteMediaInfo $remoteContentId")
        // Non-null only when the receiver holds content other than contentInfo and is not idle;
        // the type string from MediaInfoUtils picks the ContentIdentity factory, and unmatched
        // types pick none.
        val contentId = remoteContentId?.takeIf { it != contentInfo?.id && !isIdle }
        if (contentId != null) {
            when (MediaInfoUtils.getContentType(mediaInfo)) {
                "movie" -> ContentIdentity.movie(contentId)
                "channel" -> ContentIdentity.channel(contentId)
                "episode" -> ContentIdentity.episode(contentId)
                "event" -> ContentIdentity.event(contentId)
            }
        }
    }

    /**
     * Internal receiver state: NoSessionState when there is no client, PendingState while a
     * requested cast has not started playing, otherwise the mapped MediaStatus player state.
     */
    private sealed class CastState {
        object NoSessionState : CastState()
        object PendingState : CastState() // Cast requested, remote playback not started yet
        sealed class ConnectedState : CastState() {
            object IdleState : ConnectedState()
            object BufferingState : ConnectedState()
            object LoadingState : ConnectedState()
            object UnknownState : ConnectedState()
            object PlayingState : ConnectedState()
            object PausedState : ConnectedState()
        }
    }

    /**
     * These checks read the latest castState, so during PendingState all three are false.
     */
    private val isIdle get() = castState.value is CastState.ConnectedState.IdleState

    private val isPaused get() = castState.value is CastState.ConnectedState.PausedState

    private val isPlaying get() = castState.value is CastState.ConnectedState.PlayingState

    /**
     * Buffering counts as Playing and Pending as Loading, so the public state does not flicker
     * during buffering or startup.
     */
    private fun mapState(state: CastState): PlayerState = when (state) {
        CastState.NoSessionState,
        CastState.ConnectedState.IdleState,
        CastState.ConnectedState.UnknownState -> PlayerState.Idle
        CastState.PendingState,
        CastState.ConnectedState.LoadingState -> PlayerState.Loading
        CastState.ConnectedState.PausedState -> PlayerState.Paused
        CastState.ConnectedState.PlayingState,
        CastState.ConnectedState.BufferingState -> PlayerState.Playing
    }

    /**
     * Video and surface sizes are fixed at zero and tracks, timed text and skip chapter at null;
     * only progress, paused and buffering change with the receiver.
     */
    private fun mapState(playingState: PlaybackPosition?, state: CastState): app.player2.PlayerState {
        return when (state) {
            CastState.NoSessionState -> app.player2.PlayerState.Disconnected
            CastState.ConnectedState.IdleState,
            CastState.ConnectedState.UnknownState -> app.player2.PlayerState.Connected.Idle
            CastState.ConnectedState.LoadingState,
            CastState.PendingState -> app.player2.PlayerState.Connected.Loading
            CastState.ConnectedState.PausedState,
            CastState.ConnectedState.PlayingState,
            CastState.ConnectedState.BufferingState -> {
                app.player2.PlayerState.Connected.Playback(
                    PlaybackState(
                        videoSize = VideoSize(0, 0),
                        surfaceSize = VideoSize(0, 0),
                        tracksInfo = null,
                        progress = playingState,
                        paused = state == CastState.ConnectedState.PausedState,
                        buffering = state == CastState.ConnectedState.BufferingState,
                        timedText = null,
                        skipChapter = null,
                    )
                )
            }
        }
    }
}
