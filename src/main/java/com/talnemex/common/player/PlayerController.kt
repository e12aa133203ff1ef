package com.talnemex.common.player

import com.talnemex.common.player.session.PlayerMediaService
import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper
import android.app.Application
import app.player.surface.SurfaceAdapter
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.ContentWithAvailabilityState
import com.talnemex.common.player.usecases.ObservePlayerContentWithAvailabilityState
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.player.states.RelatedContentPlaylist
import com.talnemex.coroutineplayer.rewind.RewindController
import com.talnemex.coroutineplayer.rewind.RewindStepper
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import app.playback.PlaybackServicesFactory
import app.playback.PlaybackServicesProvider
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.exo.player.ExoMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import app.player.surface.MediaSource
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import playback.PlaybackService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import com.talnemex.common.content.stream.cases.GetStreamForPlayableContent
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.features.advertisement.ObserveAdPlayerState

/**
 * The app's single player: holds the player state that screens observe (what content is open and
 * whether it plays). Opening content loads its stream from the API and plays it in the media3
 * [ExoMediaPlayer], with the stream's heartbeat and analytics services attached; the state starts
 * idle with no content and returns there on [stop].
 */
object PlayerController {

    private var application: Application? = null

    private val playerStateMutableFlow = MutableStateFlow(PlayerControllerState.initial)

    val playerStateFlow: StateFlow<PlayerControllerState> = playerStateMutableFlow.asStateFlow()

    val playerStateAsFlow: Flow<PlayerControllerState>
        get() = playerStateFlow

    @JvmName("requirePlayerStateFlow") fun getPlayerStateFlow(): StateFlow<PlayerControllerState> = playerStateFlow

    /**
     * The content open in the player, null while none; an unchanged status is not repeated.
     */
    val contentFlow: Flow<ContentStatus?> = playerStateFlow
        .map { it.contentWithAvailability.contentStatus }
        .distinctUntilChanged()

    /**
     * The content open in the player with its watch availability, as the player state holds it now.
     */
    val contentState: ContentWithAvailabilityState
        get() = playerStateFlow.value.contentWithAvailability

    /**
     * The player's own state: active with its playback while a stream plays, loading, or idle with
     * the code of a playback error; an unchanged state is not repeated.
     */
    val playerEventFlow: Flow<com.talnemex.eventbasedplayer.state.PlayerState2> = playerStateFlow
        .map {
            when (it) {
                is PlayerControllerState.Playback -> com.talnemex.eventbasedplayer.state.PlayerState2.Active(it.playback)
                is PlayerControllerState.Loading -> com.talnemex.eventbasedplayer.state.PlayerState2.Loading
                is PlayerControllerState.Idle -> com.talnemex.eventbasedplayer.state.PlayerState2.Idle(
                    (it.blockingType as? PlayerControllerState.BlockingType.PlaybackError)?.errorCode
                )
                else -> com.talnemex.eventbasedplayer.state.PlayerState2.Idle()
            }
        }
        .distinctUntilChanged()

    /**
     * True while the player screen is expanded to full screen.
     */
    @Volatile
    var isReady: Boolean = false

    /**
     * The player volume, 0 when muted.
     */
    @Volatile
    var volume: Float = 1f

    /**
     * Sets the player's volume for the media session's audio focus.
     */
    val volumeHelper: VolumeHelper get() = PlayerControllerVolumeHelper

    /**
     * Called once on the main thread when the main screen starts; later calls keep the first
     * application.
     */
    fun init(application: Application) {
        if (this.application == null) {
            this.application = application
            // The cast receiver asks for the stream again when it reconnects to a pending load.
            ChromecastWrapper.prepare({ castStream?.let { ChromecastWrapper.selectStream(it, castPosition) } }, playbackServices.listListeners())
            scope.launch { ChromecastStateObserver.observe() }
            scope.launch { collectPlayerStates() }
            scope.launch { collectPlayerEvents() }
            scope.launch { NextEpisodeObserver.observe() }
            scope.launch { collectAdStates() }
            // The media session service follows the player: bound while it has content, let go once idle.
            scope.launch { PlayerMediaService.createMediaBrowser(application)?.let { syncConnectionWith(it) } }
        }
    }

    /**
     * Keeps the current playback kind and replaces the content the player shows.
     */
    /**
     * Observes the open content's details and watch availability; [PlayerStateCollector] hands them to
     * [updateContentState], and the playback position goes back to it ([collectPlayerEvents]).
     */
    val contentObserver: ObservePlayerContentWithAvailabilityState by lazy { ObservePlayerContentFactory() }

    fun updateContentState(state: ContentWithAvailabilityState) {
        playerStateMutableFlow.update {
            when (it) {
                is PlayerControllerState.Advertising -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Idle -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Loading -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Playback -> it.copy(contentWithAvailability = state)
            }
        }
    }

    /**
     * True while the player is doing anything other than idling.
     */
    fun observePlayerActive(): Flow<Boolean> = playerStateFlow
        .map { it !is PlayerControllerState.Idle }
        .distinctUntilChanged()

    fun isPlayerActiveFlow(): Flow<Boolean> = observePlayerActive()

    /**
     * True while the content open in the player is a channel.
     */
    fun isPlayerIdleOrChannelActiveFlow(): Flow<Boolean> = PlayerIdleOrChannelActiveFlow(playerStateFlow)

    /**
     * Leaves the open content for the player's default: its stream stops, and the player is in the
     * initial idle state with nothing open.
     */
    fun openDefaultContent() {
        releaseMediaPlayer()
        openedContent = null
        playerStateMutableFlow.value = PlayerControllerState.initial
    }

    /**
     * Closes the open content: its stream stops, and the player goes back to its initial idle state.
     */
    fun stop() {
        releaseMediaPlayer()
        ObserveAdPlayerState.reset()
        contentObserver.publishContent(null)
        playerStateMutableFlow.value = PlayerControllerState.initial
    }

    /**
     * The media player of the open stream (the media3 ExoMediaPlayer), null while no stream is
     * playing.
     */
    private var mediaPlayer: IMediaPlayer? = null

    /**
     * The surface the video is shown on, while the player screen has one.
     */
    private var surfaceAdapter: SurfaceAdapter? = null

    /**
     * The content last opened in the player, null while none.
     */
    private var openedContent: PlayerInitialContent? = null

    private var isAutoPlayPending = false

    /**
     * The cast receiver's connection, as the cast player reports it; Disconnected while none.
     */
    private var castSource: app.player2.PlayerState = app.player2.PlayerState.Disconnected

    val activeSource: app.player2.PlayerState
        get() = castSource

    fun setActiveSource(state: app.player2.PlayerState) {
        castSource = state
    }

    fun setAutoStartPending(pending: Boolean) {
        isAutoPlayPending = pending
    }

    /**
     * The ad state of the open content, as [ObserveAdPlayerState] gives it ([collectAdStates]).
     */
    var adState: AdPlaybackState = AdPlaybackState.Idle()
        private set

    /**
     * The local playback that an ad interrupted, and whether it was to play: it goes on when the ad
     * is over.
     */
    private var playbackBeforeAd: PlayerControllerState.Playback? = null
    private var playAfterAd = false

    /**
     * True while content is open in the player: its ads are observed only then.
     */
    val contentPlaybackEnabled: Flow<Boolean> = contentFlow
        .map { it != null }
        .distinctUntilChanged()

    /**
     * The position that the cast receiver last reported while it played the open content.
     */
    var lastPositionMs: Int = 0

    fun getPositionFromState(progress: PlaybackPosition?): Int? =
        (progress as? PlaybackPosition.Vod)?.takeIf { it.hasPosition }?.positionMs

    /**
     * While an ad plays the player state is Advertising and the content waits, paused; when the ad
     * is over (or ads are off) the content goes on.
     */
    fun updateAdState(adState: AdPlaybackState) {
        this.adState = adState
        val current = playerStateFlow.value
        if (adState is AdPlaybackState.Active) {
            if (current !is PlayerControllerState.Advertising) {
                playAfterAd = isAutoPlayPending || (current as? PlayerControllerState.Playback)?.playback?.paused == false
                isAutoPlayPending = false
                pausePlayback()
                playbackBeforeAd = playerStateFlow.value as? PlayerControllerState.Playback
            }
            playerStateMutableFlow.value = PlayerControllerState.Advertising(
                contentWithAvailability = current.contentWithAvailability,
                relatedContentPlaylist = current.relatedContentPlaylist,
                adState = adState
            )
        } else if (current is PlayerControllerState.Advertising) {
            playerStateMutableFlow.value = playbackBeforeAd?.copy(
                contentWithAvailability = current.contentWithAvailability,
                relatedContentPlaylist = current.relatedContentPlaylist
            ) ?: PlayerControllerState.Loading(current.contentWithAvailability, current.relatedContentPlaylist)
            playbackBeforeAd = null
            if (playAfterAd) {
                if (prepared) resumePlayback() else isAutoPlayPending = true
            }
        }
    }

    /**
     * The stream handed to the cast receiver and the position it started from; null while the
     * content plays locally.
     */
    private var castStream: StreamItem? = null
    private var castPosition = 0

    /**
     * Moves the open content between the local player and the cast receiver: when the receiver
     * connects, its stream is handed to the receiver at the local position and the local player
     * stops; when the receiver goes, the content opens locally again at the receiver's last
     * position.
     */
    fun updateActivePlayer() {
        if (castSource is app.player2.PlayerState.Connected) {
            val content = openedContent ?: return
            val stream = currentStream ?: return
            castPosition = mediaPlayer?.currentPosition ?: stream.lastVideoOffsetMs
            lastPositionMs = castPosition
            castStream = stream
            releaseMediaPlayer()
            ChromecastWrapper.load(content.toPlayableContent())
            ChromecastWrapper.selectStream(stream, castPosition)
        } else if (castStream != null) {
            castStream = null
            openedContent?.let { openContent(it, false, lastPositionMs) }
        }
    }

    /**
     * While the receiver plays the open content, the player state shows the receiver's playback.
     */
    fun publishCastState() {
        val cast = castSource as? app.player2.PlayerState.Connected ?: return
        val stream = castStream ?: return
        val playback = (cast as? app.player2.PlayerState.Connected.Playback)?.playbackState ?: PlaybackState(
            videoSize = VideoSize(0, 0),
            surfaceSize = VideoSize(0, 0),
            tracksInfo = null,
            progress = null,
            paused = false,
            buffering = true,
            timedText = null,
            skipChapter = null
        )
        playerStateMutableFlow.value = PlayerControllerState.Playback(
            contentWithAvailability = playerStateFlow.value.contentWithAvailability,
            relatedContentPlaylist = playerStateFlow.value.relatedContentPlaylist,
            playback = playback,
            isSecure = stream.hasDrm,
            playerType = PlayerControllerState.PlayerType.Chromecast
        )
    }

    private var audioLanguageCode: String? = null

    /**
     * Seeks by steps of 10 seconds, the step of a double-tap rewind.
     */
    val rewindController = RewindController(RewindStepper.StepMode.FixedStepMode(10000))

    val state: Flow<PlayerControllerState>
        get() = playerStateFlow

    /**
     * True while the player is doing anything other than idling.
     */
    fun isPlaybackActive(): Boolean = playerStateFlow.value !is PlayerControllerState.Idle

    /**
     * Opens [content] in the player: it shows as loading until its stream plays, from [positionMs]
     * when given. Null leaves the player for its default content.
     */
    fun openContent(content: PlayerInitialContent?, autoPlay: Boolean, positionMs: Int? = null) {
        if (content == null) {
            openDefaultContent()
            return
        }
        releaseMediaPlayer()
        openedContent = content
        contentObserver.publishContent(content)
        isAutoPlayPending = autoPlay
        val playlist = playerStateFlow.value.relatedContentPlaylist
        playerStateMutableFlow.value = PlayerControllerState.Loading(
            contentWithAvailability = ContentWithAvailabilityState(
                WatchAvailabilityState.Loading,
                ContentStatus.Loading(content.identity)
            ),
            relatedContentPlaylist = playlist
        )
        loadJob = scope.launch { loadStreamAndPlay(content, positionMs) }
    }

    /**
     * Opens the item after the open content in the related playlist; false when there is none.
     */
    fun switchToNextContent(): Boolean = openRelative(1)

    /**
     * Opens the item before the open content in the related playlist; false when there is none.
     */
    fun switchToPreviousContent(): Boolean = openRelative(-1)

    private fun openRelative(step: Int): Boolean {
        val playlist = playerStateFlow.value.relatedContentPlaylist.playlist
        val index = playlist.indexOfFirst { it.id == openedContent?.id }
        val target = playlist.getOrNull(if (index < 0) step - 1 else index + step) ?: return false
        openContent(target, true)
        return true
    }

    /**
     * Keeps the related playlist that next and previous move through.
     */
    fun setRelatedPlaylist(playlist: RelatedContentPlaylist) {
        playerStateMutableFlow.update {
            when (it) {
                is PlayerControllerState.Advertising -> it.copy(relatedContentPlaylist = playlist)
                is PlayerControllerState.Idle -> it.copy(relatedContentPlaylist = playlist)
                is PlayerControllerState.Loading -> it.copy(relatedContentPlaylist = playlist)
                is PlayerControllerState.Playback -> it.copy(relatedContentPlaylist = playlist)
            }
        }
    }

    fun resumePlayback() {
        if (castStream != null) ChromecastWrapper.play()
        mediaPlayer?.start()
        if (mediaPlayer != null) services.forEach { it.onPlay() }
        updatePaused(false)
    }

    fun pausePlayback() {
        if (castStream != null) ChromecastWrapper.pause()
        mediaPlayer?.pause()
        if (mediaPlayer != null) services.forEach { it.onPause() }
        updatePaused(true)
    }

    private fun updatePaused(paused: Boolean) {
        playerStateMutableFlow.update {
            if (it is PlayerControllerState.Playback) it.copy(playback = it.playback.copy(paused = paused)) else it
        }
    }

    /**
     * While the player screen is ready: a paused stream resumes, and opened content that went idle
     * is opened again to play.
     */
    fun autoPlayIfReady() {
        if (!isReady) return
        val current = playerStateFlow.value
        if (current is PlayerControllerState.Idle) {
            openedContent?.let { openContent(it, true) }
        } else if (current is PlayerControllerState.Advertising) {
            playAfterAd = true
        } else if (mediaPlayer != null) {
            resumePlayback()
        } else {
            isAutoPlayPending = true
        }
    }

    /**
     * Opens the open content again from its start.
     */
    fun restartPlayback() {
        openedContent?.let { openContent(it, true, 0) }
    }

    /**
     * Releases the stream and closes the open content.
     */
    fun releasePlayback() {
        releaseMediaPlayer()
        openedContent = null
        isAutoPlayPending = false
        stop()
    }

    private fun releaseMediaPlayer() {
        loadJob?.cancel()
        loadJob = null
        progressJob?.cancel()
        progressJob = null
        mediaPlayer?.let { player ->
            services.forEach { it.onStop() }
            services.forEach { it.onReleased() }
            player.release()
        }
        services = emptyList()
        currentStream = null
        mediaPlayer = null
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var loadJob: Job? = null
    private var progressJob: Job? = null

    /**
     * The stream of the open content, null until it is loaded.
     */
    var currentStream: StreamItem? = null
        private set

    /**
     * The heartbeat, analytics and watch-progress services of the playing stream.
     */
    /**
     * Makes the playback services of each stream (heartbeats, telemetry, a download's watch
     * progress) and the cast player's lifecycle listeners.
     */
    private val playbackServices: PlaybackServicesProvider = PlaybackServicesFactory()

    private var services: List<PlaybackService> = emptyList()
    private var prepared = false

    /**
     * The content to ask the stream for: its type is the API resource of the identity's type.
     */
    private fun PlayerInitialContent.toPlayableContent(): PlayableContent {
        val type = when (identity.type) {
            ContentType.EPISODES, ContentType.SERIES -> PlayableContent.Type.EPISODE
            ContentType.CHANNELS -> PlayableContent.Type.CHANNEL
            ContentType.PROGRAM_EVENTS -> PlayableContent.Type.CATCHUP
            ContentType.TRAILER -> PlayableContent.Type.TRAILER
            ContentType.HIGHLIGHT -> PlayableContent.Type.HIGHLIGHT
            ContentType.NEWS -> PlayableContent.Type.NEWS
            ContentType.AUDIOSHOWS -> PlayableContent.Type.AUDIOSHOW
            ContentType.AUDIOSHOW_PARTS -> PlayableContent.Type.AUDIOSHOW_PART
            ContentType.RADIO_STATIONS -> PlayableContent.Type.RADIO_STATION
            else -> PlayableContent.Type.MOVIE
        }
        return PlayableContent(
            identity = identity,
            slug = identity.id,
            type = type,
            allowedDrms = emptyList(),
            isOffline = this is PlayerInitialContent.Downloaded
        )
    }

    /**
     * Loads the stream of [content] and plays it; a failure leaves the player idle, blocked by the
     * stream error (an API answer) or a playback error.
     */
    private suspend fun loadStreamAndPlay(content: PlayerInitialContent, positionMs: Int?) {
        val playable = content.toPlayableContent()
        try {
            val stream = GetStreamForPlayableContent(playable).let { it.copy(lastVideoOffsetMs = positionMs ?: it.lastVideoOffsetMs) }
            Log.debugFor(this, "[np] Stream loaded")
            currentStream = stream
            playStream(content, playable, stream)
            // Its ads, if any, come before it: the ad state pauses it while one plays.
            ObserveAdPlayerState.setContent(playable.id, stream.ads)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.logError(e) { "[np] load stream error $e" }
            playerStateMutableFlow.value = PlayerControllerState.Idle(
                contentWithAvailability = playerStateFlow.value.contentWithAvailability,
                relatedContentPlaylist = playerStateFlow.value.relatedContentPlaylist,
                blockingType = if (e is ApiError) {
                    PlayerControllerState.BlockingType.StreamError(e)
                } else {
                    PlayerControllerState.BlockingType.PlaybackError(0)
                }
            )
        }
    }

    private fun playStream(content: PlayerInitialContent, playable: PlayableContent, stream: StreamItem) {
        val player = ExoMediaPlayer()
        mediaPlayer = player
        prepared = false
        services = playbackServices.createServices(stream, playable, playerStateFlow.value.contentWithAvailability.contentStatus)
        services.forEach { it.onPlayerChanged(player) }
        player.setPreparedListener {
            prepared = true
            services.forEach { it.onPrepared() }
            if (stream.lastVideoOffsetMs > 0) player.seekTo(stream.lastVideoOffsetMs)
            if (isAutoPlayPending) {
                isAutoPlayPending = false
                resumePlayback()
            } else {
                updatePaused(true)
            }
        }
        player.setCompletionListener {
            services.forEach { it.onEnded() }
            updatePaused(true)
        }
        player.setSeekCompleteListener { services.forEach { it.onSeekComplete() } }
        player.setErrorListener { _, what, extra ->
            services.forEach { it.onError(what, extra) }
            playerStateMutableFlow.value = PlayerControllerState.Idle(
                contentWithAvailability = playerStateFlow.value.contentWithAvailability,
                relatedContentPlaylist = playerStateFlow.value.relatedContentPlaylist,
                blockingType = PlayerControllerState.BlockingType.PlaybackError(extra)
            )
            true
        }
        // The chosen subtitles' cue text, none when they are off.
        player.setTimedTextListener { _, text ->
            playerStateMutableFlow.update {
                if (it is PlayerControllerState.Playback) it.copy(playback = it.playback.copy(timedText = text.ifEmpty { null })) else it
            }
        }
        player.setVolume(volume, volume)
        surfaceAdapter?.attachPlayer(player)
        val source = MediaSource(uri = stream.url, seekPositionMs = stream.lastVideoOffsetMs, id = playable.id).apply {
            drmType = stream.playerDrmType
            drmKey = stream.licenseServer
        }
        services.forEach { it.onDataSourceSet(stream.url, stream.lastVideoOffsetMs) }
        player.openDataSource(source)
        services.forEach { it.onPrepareAsync() }
        player.prepareAsync()
        playerStateMutableFlow.value = PlayerControllerState.Playback(
            // The content observer's details, when they came before the stream.
            contentWithAvailability = playerStateFlow.value.contentWithAvailability
                .takeIf { it.contentStatus is ContentStatus.Available<*> }
                ?: ContentWithAvailabilityState(
                    WatchAvailabilityState.ReadyToWatch(),
                    ContentStatus.Loading(content.identity)
                ),
            relatedContentPlaylist = playerStateFlow.value.relatedContentPlaylist,
            playback = PlaybackState(
                videoSize = VideoSize(0, 0),
                surfaceSize = VideoSize(0, 0),
                tracksInfo = null,
                progress = null,
                paused = true,
                buffering = true,
                timedText = null,
                skipChapter = null
            ),
            isSecure = stream.hasDrm,
            playerType = PlayerControllerState.PlayerType.TalneMex
        )
        progressJob = scope.launch {
            // The rewind controller's seeks and steps act on this player while it plays.
            launch {
                rewindController.blockAndBindToPlayerMethods(
                    pause = ::pausePlayback,
                    play = ::resumePlayback,
                    seekTo = ::rewindBy,
                    onStatusChanged = playerStateFlow.map { it.toRewindStatus() },
                    onProgressChanged = playerStateFlow.mapNotNull { it.asPlaybackState()?.playback?.progress }
                )
            }
            while (isActive) {
                publishProgress(player)
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    private fun PlayerControllerState.toRewindStatus(): com.talnemex.eventbasedplayer.state.PlayerState = when (this) {
        is PlayerControllerState.Playback -> if (playback.paused) {
            com.talnemex.eventbasedplayer.state.PlayerState.Paused
        } else {
            com.talnemex.eventbasedplayer.state.PlayerState.Playing
        }
        is PlayerControllerState.Loading -> com.talnemex.eventbasedplayer.state.PlayerState.Loading
        is PlayerControllerState.Idle -> blockingType.let {
            if (it is PlayerControllerState.BlockingType.PlaybackError) {
                com.talnemex.eventbasedplayer.state.PlayerState.Error(it.errorCode)
            } else {
                com.talnemex.eventbasedplayer.state.PlayerState.Idle
            }
        }
        is PlayerControllerState.Advertising -> com.talnemex.eventbasedplayer.state.PlayerState.Paused
    }

    /**
     * The playing stream's position, duration and tracks, as the player reports them now.
     */
    private fun publishProgress(player: IMediaPlayer) {
        val duration = player.duration
        val position = player.currentPosition
        val tracks = player.playerTrackInfo.orEmpty().filterNotNull()
        services.forEach { it.onProgress(position, duration) }
        playerStateMutableFlow.update {
            if (it !is PlayerControllerState.Playback) return@update it
            val paused = it.playback.paused
            it.copy(
                playback = it.playback.copy(
                    progress = if (prepared) PlaybackPosition.Vod(position, duration, paused) else null,
                    buffering = !prepared,
                    tracksInfo = tracksInfo(tracks),
                    // The stream's chapter that the position is in (skip an interval, offer the next content).
                    skipChapter = currentStream?.chapters
                        ?.filter { position <= it.endTimestampMs && it.beginTimestampMs <= position }
                        ?.minByOrNull { kotlin.math.abs(it.beginTimestampMs - position) }
                )
            )
        }
    }

    private fun tracksInfo(tracks: List<PlayerTrackInfo>): TracksInfo = TracksInfo(
        bandwidths = PlayerBandwidth.createBandwidths(
            tracks,
            selectedBitrate,
            tracks.firstOrNull { it.isVideoTrack && it.isPlayback }?.bitrate ?: 0
        ),
        audioLanguages = PlayerLanguage.audioLanguages(tracks),
        subtitlesLanguages = PlayerLanguage.subtitleLanguages(tracks)
    )

    private const val PROGRESS_INTERVAL_MS = 500L

    /**
     * Seeks the stream to [positionMs].
     */
    fun rewindBy(positionMs: Int) {
        services.forEach { it.onSeekTo(positionMs) }
        mediaPlayer?.seekTo(positionMs)
    }

    /**
     * Sets the player volume, 0 muting it. Its own JVM name keeps it apart from the setter of
     * [volume].
     */
    @JvmName("applyVolume")
    fun setVolume(level: Float) {
        volume = level.coerceAtLeast(0f)
        mediaPlayer?.setVolume(volume, volume)
    }

    /**
     * Back to full volume.
     */
    fun resetVolume() {
        setVolume(1f)
    }

    /**
     * On entering picture-in-picture: muted when the system started it, full volume when the user
     * did.
     */
    fun adjustVolume(isExternalInitiation: Boolean) {
        setVolume(if (isExternalInitiation) 0f else 1f)
    }

    /**
     * Audio tracks switch the audio language; subtitle tracks keep the audio language and switch
     * the subtitles.
     */
    fun setLanguage(track: PlayerLanguage) {
        when (track.type) {
            PlayerLanguage.Type.AUDIO -> {
                audioLanguageCode = track.code
                mediaPlayer?.setHeader(track.code, null)
            }
            PlayerLanguage.Type.SUBTITLES -> mediaPlayer?.setHeader(audioLanguageCode, track.code)
        }
    }

    /**
     * An automatic option clears the choice, so the stream picks its bitrate again.
     */
    fun setBandwidth(bandwidth: PlayerBandwidth) {
        selectedBitrate = if (bandwidth.isAuto) 0 else bandwidth.bitrate
        mediaPlayer?.setVideoDimensions(selectedBitrate, 0)
    }

    /**
     * The bitrate chosen in the quality menu, 0 for automatic.
     */
    private var selectedBitrate = 0

    fun setSurface(surface: SurfaceAdapter) {
        surfaceAdapter = surface
        mediaPlayer?.let(surface::attachPlayer)
    }

    fun setVideoSize(size: VideoSize) {
        playerStateMutableFlow.update {
            if (it is PlayerControllerState.Playback) it.copy(playback = it.playback.copy(surfaceSize = size)) else it
        }
    }

    /**
     * The surface went away: the video is detached from it until a new one is set.
     */
    fun clearSurface() {
        mediaPlayer?.setSurface(null)
        surfaceAdapter = null
    }

    /**
     * The player screen went to the background: the screen no longer stays on while it plays.
     */
    fun markBackgrounded() {
        mediaPlayer?.setScreenOnWhilePlaying(false)
    }

    fun markForegrounded() {
        mediaPlayer?.setScreenOnWhilePlaying(true)
    }
}
