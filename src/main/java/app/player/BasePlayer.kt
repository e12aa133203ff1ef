package app.player

import android.os.Build
import app.lifecycle.ActivityHolder
import app.player.events.PlaybackService
import app.player.events.PlayerService
import app.player.surface.DefaultAdCallbacks
import app.player.surface.MediaSource
import app.player.surface.SurfaceAdapter
import app.player.surface.SurfaceViewAdapter
import app.tasks.postDeferredTask
import app.tasks.postTask
import com.talnemex.eventbasedplayer.state.Chapter
import com.talnemex.eventbasedplayer.state.ChapterType
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.PlaybackPrefs
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlin.math.abs

/**
 * Abstract base player that handles player lifecycle, event routing and playback state management.
 * Concrete subclasses adapt it to a specific host
 *
 * [BasePlayer] manages the underlying [ProxyMediaPlayer], handles playback states
 * (prepare, play, pause, stop, seek, release), routes player callbacks to its handlers
 * and publishes state, video size, bandwidth and track changes through event sinks
 * provided by subclasses.
 *
 * @param createMediaPlayer factory that produces a fresh [ProxyMediaPlayer] instance.
 * @param reloadStreamAndPlay action to reload the stream and resume playback.
 * @param reloadStreamAndUpdateUrl action to restart and refresh the stream URL.
 * @param savePosition callback to persist the current playback position for a given URL.
 * @param doWhenCompleted action executed after the player finishes playing a stream.
 * @param isPlayingAllowed returns true when playback is permitted in the current UI state.
 */
abstract class BasePlayer(
    private val createMediaPlayer: () -> ProxyMediaPlayer,
    private val reloadStreamAndPlay: () -> Unit,
    private val reloadStreamAndUpdateUrl: () -> Unit,
    private val savePosition: (resumeUrl: String, currentPosition: Int, duration: Int) -> Unit,
    private val doWhenCompleted: () -> Unit,
    private val isPlayingAllowed: () -> Boolean
) : PlayerControls {

    var player: ProxyMediaPlayer? = null
        private set
    private var content: Content? = null
    private var surface: SurfaceAdapter? = null
    private var resourceAcquired = false

    private var seeking = false
    private var pendingSeekPosition: Int? = null
    private var seekTarget: Int? = null
    private var resumePending = false
    private var savedPosition: Int? = null
    private var savedUrl: String? = null

    private var cachedDuration = 0
    private var bufferPercentage = 0
    private var state: PlayerState = PlayerState.Idle

    private var nonChapterItems: List<Chapter> = emptyList()
    private var chapterItems: List<Chapter> = emptyList()
    private var chapterTimes: List<Int> = emptyList()
    private var chapterProgress: List<Float> = emptyList()


    /**
     * Accepts chapter metadata for the current content.
     *
     * Splits items into non-chapter and chapter lists by their `type` property, collects the
     * sorted unique positive time boundaries of all items, and resets the cached chapter progress.
     */
    fun setChapters(chapters: List<Chapter>) {
        nonChapterItems = chapters.filter { it.type != ChapterType.Chapter }
        chapterItems = chapters.filter { it.type == ChapterType.Chapter }
        // Begin and end times of every item are merged, zero and negative values dropped,
        // duplicates removed and the result sorted, so a shared boundary appears once.
        chapterTimes = chapters
            .flatMap { listOf(it.beginTimestampMs, it.endTimestampMs) }
            .filter { it > 0 }
            .toSet()
            .toList()
            .sorted()
        cachedDuration = 0
    }


    protected fun getChapters() = nonChapterItems
    open fun setSurfaceSize(size: VideoSize) = surfaceSizeEvents.accept(size)

    /**
     * Stores the given [SurfaceAdapter] and starts the current content when no prepared
     * player exists and nothing is loading.
     */
    open fun onSurfaceReady(surface: SurfaceAdapter) {
        android.util.Log.i("", "[np] onSurfaceCreated $surface $player")
        this.surface = surface
        // Playback is started only when the player is not already running and no load is in
        // flight, so a recreated surface does not restart a live session.
        if (player?.isStarted != true && state != PlayerState.Loading && player?.selectedTrack != 10) {
            content?.let { postStartPlayback(it) }
        }
    }

    protected abstract val bufferingEvents: EventSink<Int>
    protected abstract val contentEvents: EventSink<Content?>
    protected abstract val readyEvents: EventSink<Boolean>
    protected abstract val preparedEvents: EventSink<Unit>
    protected abstract val seekRequestedEvents: EventSink<Unit>
    protected abstract val seekCompletedEvents: EventSink<Unit>
    protected abstract val bandwidthEvents: EventSink<Int?>
    protected abstract val stateEvents: EventSink<PlayerState?>
    protected abstract val surfaceSizeEvents: EventSink<VideoSize>
    protected abstract val subtitleEvents: EventSink<String?>
    protected abstract val trackEvents: EventSink<List<PlayerTrackInfo>>
    protected abstract val videoSizeEvents: EventSink<VideoSize?>

    protected fun getBufferPercentage() = bufferPercentage

    private fun releasePlayerInternal(onlyPlayer: Boolean = true) {
        if (player == null) return
        Log.debugFor(this, "releasePlayerInternal: releasing player")

        // -1 stands for no position; only a non-negative position with content present is kept for
        // a later loadContent.
        val currentPosition = player?.currentPosition ?: -1
        if (content != null && currentPosition >= 0) {
            savedPosition = currentPosition
            savedUrl = content?.source?.url
        } else {
            savedPosition = null
            savedUrl = null
        }

        // When onlyPlayer is false the player object is not released here, though listeners and
        // references are still dropped.
        if (onlyPlayer) {
            PlayerUtils.releasePlayer(player)
        }
        pendingSeekPosition = null
        resumePending = false
        // Listeners are detached before player is cleared, since detachPlayerListeners reads
        // player and would do nothing afterwards.
        detachPlayerListeners()
        player = null
        // Called after player is nulled, so subscribers receive an empty track list.
        updateTrackInfo()
        bufferPercentage = 0
        seeking = false
        readyEvents.accept(false)
        subtitleEvents.accept(null)
        notifyVideoSize(0, 0)
    }

    private fun detachPlayerListeners() {
        player?.let {
            it.setTimedTextListener(null)
            it.detachListener(playerListener)
        }
    }

    fun resumeIfPlayerActive() {
        if (player?.isStarted == true) {
            resumeOrDefer()
        }
    }

    private val playerListener = object : PlayerService() {
        override fun onStopping() {
            // The position is saved before the superclass handles stopping, while the player still
            // reports it.
            saveCurrentPosition()
            super.onStopping()
        }

        override fun onStopped() {
            super.onStopped()
            onPlayerStateChanged(PlayerState.Idle)
        }

        override fun onError(what: Int, extra: Int) {
            // The position is saved before onPlayerError releases the player and loses it.
            saveCurrentPosition()
            onPlayerError(what, extra)
        }

        override fun onPrepared() = this@BasePlayer.onPrepared()
        override fun onSeekComplete() = this@BasePlayer.onSeekComplete()
        override fun onVideoSizeChanged(width: Int, height: Int) = notifyVideoSize(width, height)
        override fun onCompletion() = onPlaybackCompleted()
        override fun onInfo(what: Int, extra: Int) = onPlayerInfo(what, extra)
    }

    private fun onPlaybackCompleted() {
        Log.verboseTagged("[np] onCompleted")
        stopAndSetState(PlayerState.Idle)
        // A finished stream must not resume from its end, so the position kept during release is
        // discarded.
        savedPosition = null
        savedUrl = null
        doWhenCompleted()
    }

    private fun onPlayerStateChanged(newState: PlayerState) {
        // Any stop, error or completion clears content, so a later play() has nothing to restart
        // until loadContent is called again.
        content = null
        setState(newState)
        if (DefaultAdCallbacks.instance.isActive) {
            surface?.bindToActivity(ActivityHolder.activity)
        }
    }

    private fun onPlayerError(what: Int, extra: Int) {
        Log.debugFor(this, "onError $what $extra")
        stopAndSetState(PlayerState.Error(extra))
    }

    private fun onPlayerInfo(what: Int, extra: Int) {
        Log.debugFor(this, "onInfo $what $extra")
        when (what) {
            // The player asks for a restart with a refreshed stream URL.
            -1400 -> {
                Log.verboseTagged("[np] MEDIA_INFO_NEED_RESTART")
                reloadStreamAndUpdateUrl()
            }

            -1202 -> setState(PlayerState.Playing)
            -1107 -> bufferPercentage = extra
            -1101 -> {
                setState(PlayerState.Playing)
                bufferingEvents.accept(extra)
            }

            -1105 -> readyEvents.accept(extra >= 0)
        }
    }

    private fun onPrepared() {
        preparedEvents.accept(Unit)
        // Without autoplay the state moves to Paused; with autoplay but playback not allowed
        // nothing is resumed and the state is unchanged.
        if (content?.autoplay == true) {
            if (isPlayingAllowed()) {
                seekTarget = null
                player?.submitResume()
            }
        } else {
            setState(PlayerState.Paused)
        }
        // The stored audio and subtitle languages are applied once the player is prepared, then
        // tracks are republished.
        player?.setRequestHeaderIgnored(PlaybackPrefs.getAudioTrackLanguage(), PlaybackPrefs.getTtTrackLanguage())
        updateTrackInfo()
    }

    private fun onSeekComplete() {
        val proxyPlayer = player ?: return
        // A seek requested while another was running is issued now; seeking stays true until a
        // completion arrives with nothing queued.
        if (pendingSeekPosition != null) {
            seekPlayer(proxyPlayer, pendingSeekPosition!!)
        } else {
            seeking = false
            // A resume deferred during the seek is performed only once the last queued seek has
            // finished.
            if (resumePending) {
                resumeOrDefer()
            } else if (state != PlayerState.Paused) {
                seekTarget = null
            }
        }
        seekCompletedEvents.accept(Unit)
    }

    private fun updateTrackInfo() {
        trackEvents.accept(player?.trackInfo?.toList() ?: emptyList())
    }

    private fun notifyVideoSize(width: Int, height: Int) {
        videoSizeEvents.accept(VideoSize(width, height))
    }

    private fun getChapterFractions(duration: Int): List<Float> {
        if (duration <= 0) return emptyList()
        // Fractions are recomputed only when the duration changes; setChapters resets
        // cachedDuration to 0 so new chapters are never served from the old cache.
        if (duration == cachedDuration) return chapterProgress
        // Each boundary becomes a fraction of the duration, e.g. 30000 of 120000 gives 0.25;
        // boundaries at or past the end are dropped because they fail the < 1 test.
        val updated = chapterTimes.map { it.toFloat() / duration.toFloat() }.filter { it < 1f }
        cachedDuration = duration
        chapterProgress = updated
        return updated
    }

    protected fun createProgressState(
        currentPosition: Int,
        bufferPosition: Int,
        isShift: Boolean
    ): PlaybackPosition? {
        val duration = player?.duration ?: 0
        return when {
            // A duration of 0 means nothing is known yet, so no progress is reported; -1 marks
            // live and other negatives mark timeshift.
            duration == 0 -> null
            // Live is checked before the general negative branch; swapping them would report live
            // streams as timeshift with duration 1.
            duration == -1 -> PlaybackPosition.Live(bufferPosition)
            // For timeshift the window length is carried as a negative duration, so abs(-7200000)
            // gives a 7200000 ms window.
            duration < 0 -> PlaybackPosition.Timeshift(
                position = currentPosition,
                duration = abs(duration),
                isShift = isShift,
                bufferedPosition = bufferPosition
            )

            else -> PlaybackPosition.Vod(
                currentPosition = currentPosition,
                duration = duration,
                isShift = isShift,
                chapterName = findChapterName(currentPosition),
                chapterLabelTimestamps = getChapterFractions(duration),
                bufferedPosition = bufferPosition
            )
        }
    }

    /**
     * Position priority: a queued seek, then the running seek's target, then the player, else -1.
     */
    protected fun getTargetPosition() = pendingSeekPosition ?: seekTarget ?: player?.currentPosition ?: -1
    private fun saveCurrentPosition() {
        val proxyPlayer = player ?: return
        val url = content?.source?.url ?: return
        val duration = proxyPlayer.duration
        // Durations of 1 or less, including the negative live and timeshift values, are not saved.
        if (duration > 1) {
            savePosition(url, proxyPlayer.currentPosition, duration)
        }
    }

    private fun setState(newState: PlayerState) {
        // Playing is dropped entirely when playback is not allowed, so the stored state keeps its
        // previous value.
        if (newState == PlayerState.Playing && !isPlayingAllowed()) {
            return
        }
        state = newState
        stateEvents.accept(newState)
    }

    private fun findChapterName(position: Int): String? {
        // Begin is inclusive and end exclusive, so a position equal to one chapter's end resolves
        // to the next chapter; with overlaps the first listed match wins.
        return chapterItems.firstOrNull { position < it.endTimestampMs && it.beginTimestampMs <= position }?.name
    }

    private fun setResourceAcquired(acquired: Boolean) {
        resourceAcquired = acquired
    }

    private fun releaseSurfaceIfHeld() {
        // Runs only if tryAcquireSurface had taken the surface, and clears the flag so it runs
        // once.
        if (resourceAcquired) {
            DefaultAdCallbacks.instance.onAdStart()
            setResourceAcquired(false)
        }
    }

    private fun resumeOrDefer(): Boolean {
        // During a seek the resume is only flagged; it still returns true so play() does not
        // reload the content.
        if (seeking) {
            resumePending = true
            return true
        }
        seekTarget = null
        // Returns false with no player so play() falls back to starting the current content.
        val proxyPlayer = player ?: return false
        proxyPlayer.submitResume()
        setState(PlayerState.Playing)
        return true
    }

    private fun seekPlayer(proxyPlayer: ProxyMediaPlayer, position: Int) {
        // The target is recorded before the async seek so getTargetPosition is correct until
        // completion.
        seekTarget = position
        proxyPlayer.seekAsync(position)
        pendingSeekPosition = null
    }

    private fun stopAndSetState(newState: PlayerState) {
        releasePlayerInternal()
        releaseSurfaceIfHeld()
        onPlayerStateChanged(newState)
    }

    private fun preparePlayer(content: Content, surface: SurfaceAdapter?) {
        val mediaPlayer = createMediaPlayer.invoke()
        mediaPlayer.setScreenOnWhilePlaying(true)

        surface?.attachPlayer(mediaPlayer)

        val name = javaClass.name
        if (TvLog.isEnabled()) {
            TvLog.debug(name, "player prepared= " + mediaPlayer.isStarted + " status = " + state)
        }
        mediaPlayer.setTimedTextListener { _, text ->
            subtitleEvents.accept(text)
        }
        // The base listener is attached for every player; content listeners and the data source
        // only when the player is not already started.
        mediaPlayer.attachListener(playerListener)

        if (!mediaPlayer.isStarted) {
            for (listener in content.eventsListeners) {
                mediaPlayer.attachListener(listener)
            }
            PlayerUtils.addDebugListener(mediaPlayer)
            mediaPlayer.setAudioStreamType(3)
            mediaPlayer.openDataSource(content.source)
            try {
                mediaPlayer.prepareAsync()
                mediaPlayer.setVideoDimensions(PlaybackPrefs.loadBandwidth(), PlaybackPrefs.getBandwidthLimit())
            } catch (error: Throwable) {
                Log.info("[np] startPlayerPlayback $error")
                // If prepareAsync throws, the player is assigned so that it can be released, and
                // Error(0) is published.
                player = mediaPlayer
                stopAndSetState(PlayerState.Error(0))
                return
            }
        } else if (mediaPlayer.isCompleted) {
            doWhenCompleted.invoke()
        }

        player = mediaPlayer
    }

    private fun tryAcquireSurface(content: Content, surface: SurfaceAdapter?): Boolean {
        // Surface acquisition is attempted only with an active ad callback and a DVB position;
        // otherwise onAdComplete runs and a player is prepared.
        if (DefaultAdCallbacks.instance.isActive) {
            val dvbPosition: Int? = content.dvbPosition
            if (dvbPosition != null) {
                DefaultAdCallbacks.instance.onAdEvent(adCallback)
                if (!DefaultAdCallbacks.instance.isSupported && DefaultAdCallbacks.instance.shouldSkip(dvbPosition.toInt())) {
                    if (surface is SurfaceViewAdapter) {
                        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT >= 24) {
                            surface.holder.setFormat(1)
                        }
                    }
                    setResourceAcquired(true)
                    DefaultAdCallbacks.instance.onAdError(dvbPosition)
                    return true
                }
            }
            DefaultAdCallbacks.instance.onAdComplete()
        }
        return false
    }

    private fun postStartPlayback(content: Content) {
        // Returning while the same content is Loading keeps repeated calls from stacking several
        // load sequences.
        if (state == PlayerState.Loading && content == this.content) return
        val previousUrl = this.content?.source?.url
        // Loading is announced and the old player released before the deferred step creates the
        // new one, so two players never hold the surface at once.
        postTask {
            setState((PlayerState.Loading))
            releasePlayerInternal()
            if (savedUrl != null) savedUrl = previousUrl
            releaseSurfaceIfHeld()

            postDeferredTask {
                // When tryAcquireSurface returns true no player is prepared for this content.
                if (!tryAcquireSurface(content, surface)) {
                    preparePlayer(content, surface)
                }
            }
        }
    }

    private val adCallback: DefaultAdCallbacks.EventData = object : DefaultAdCallbacks.EventData() {

    }

/**
 * Loads the specified [MediaSource] and starts playback.
 *
 * When a position was saved for the same URL and [isVod] is set,
 * that position is applied to the source as its start position.
 *
 * @param source description to play. Must not be null.
 * @param dvbPosition Optional DVB position, or null if not applicable.
 * @param autoplay true when playback should begin immediately after the source is prepared;
 *        false when content should stay paused after preparation.
 * @param isVod  whether a saved position for the same URL should be restored
 * @param eventsListeners a list of custom [PlaybackService] instances to attach to the player.
 */
    fun loadContent(
        source: MediaSource,
        dvbPosition: Int?,
        autoplay: Boolean,
        isVod: Boolean,
        eventsListeners: List<PlaybackService>
    ) {

        // A saved position is restored only for VOD and only when the URL matches the one recorded
        // at release, so another stream never starts mid-way.
        val position = if (savedPosition != null && isVod && savedUrl == source.url) savedPosition else null
        if (position != null) {
            source.setStartPosition(position)
        }
        val currentContent = Content(source, dvbPosition, autoplay, eventsListeners)
        postStartPlayback(currentContent)
        // content is assigned after postStartPlayback is queued; the queued work captures
        // currentContent itself, not this field.
        content = currentContent
        contentEvents.accept(currentContent)
    }


    /**
     * Applies an audio or subtitle language selection and stores it in the preferences.
     * @param language the desired [PlayerLanguage] describing the target type.
     */
    override fun setLanguage(language: PlayerLanguage) {
        when (language.type) {
            PlayerLanguage.Type.AUDIO -> {
                PlaybackPrefs.setAudioTrackLanguage(language.code)
                val trackLanguage = findTrackLanguage(language.trackName)
                // The audio choice also stores a subtitle language looked up by the track name.
                PlaybackPrefs.setTtTrackLanguage(trackLanguage)
                player?.setRequestHeaderIgnored(language.code, trackLanguage)
                updateTrackInfo()
            }

            PlayerLanguage.Type.SUBTITLES -> {
                PlaybackPrefs.setTtTrackLanguage(language.code)
                player?.setRequestHeaderIgnored(PlaybackPrefs.getAudioTrackLanguage(), language.code)
                updateTrackInfo()
            }
        }
    }

    /**
     * Updates bandwidth preferences and video dimensions based on [bandwidth].
     * @param bandwidth the selected [PlayerBandwidth] containing bitrate information.
     */
    override fun addListener(bandwidth: PlayerBandwidth) {
        PlaybackPrefs.saveBandwidth(bandwidth.bitrate2, bandwidth.name2)
        player?.setVideoDimensions(bandwidth.bitrate2, PlaybackPrefs.getBandwidthLimit())
        bandwidthEvents.accept(bandwidth.bitrate2)
    }

    /**
     * Sets the playback volume.
     * @param value the volume multiplier.
     */
    open fun setVolume(value: Float) {
        postTask {
            player?.setVolume(value, value)
        }
    }

    /**
     * Seeks the player to the given playback position, or queues it while a seek is running.
     * @param position the position in milliseconds.
     */
    override fun seekTo(position: Int) {
        postTask {
            // A seek arriving during another seek replaces any earlier queued position; only the
            // latest is issued.
            if (seeking) {
                pendingSeekPosition = position
            } else {
                // A fresh seek cancels a deferred resume from an earlier seek.
                resumePending = false
                val proxyPlayer = player
                if (proxyPlayer != null) {
                    seeking = true
                    seekPlayer(proxyPlayer, position)
                }
            }
            seekRequestedEvents.accept(Unit)
        }
    }

    /**
     * Starts or resumes playback.
     */
    override fun play() {
        postTask {
            Log.debugFor(this, "play")
            val started = resumeOrDefer()
            if (!started) {
                content?.let { postStartPlayback(it) }
            }
        }
    }

    /**
     * Pauses playback if the player is running.
     */
    override fun pause() {
        postTask {
            Log.debugFor(this, "pause")
            resumePending = false
            val proxyPlayer = player
            if (proxyPlayer != null) {
                proxyPlayer.submitPause()
                setState(PlayerState.Paused)
            }
        }
    }

    /**
     * Requests the player to stop playback and sets the player state to Idle.
     */
    fun stop2() {
        postTask {
            stopAndSetState(PlayerState.Idle)
        }
    }

    /** Sets the media data source URL to the underlying player.
     * @param url the media data source URL to be set. */
    fun setUri(url: String) {
        postTask {
            player?.setDataSourceUrl(url)
        }
    }


    /**
     * Finds the track language by track name from the player's track info, or "und" if none is found.
     */
    private fun findTrackLanguage(trackName: String?): String {
        val trackInfo = player?.trackInfo
        val language = trackInfo?.firstOrNull { it.isTimedTextTrack() && it.name == trackName }?.language
        // With no matching timed-text track the ISO 639-2 code "und" (undetermined) is stored.
        return language ?: "und"
    }

    /**
     * Represents the playback content: media source, optional DVB position,
     * autoplay flag and event listeners.
     *
     * @property source the media source to play.
     * @property dvbPosition the optional position in DVB stream.
     * @property autoplay whether to start playback automatically after preparation.
     * @property eventsListeners list of player event listeners attached to the player.
     */
    protected data class Content(
        val source: MediaSource,
        val dvbPosition: Int?,
        val autoplay: Boolean,
        val eventsListeners: List<PlaybackService>
    )
}
