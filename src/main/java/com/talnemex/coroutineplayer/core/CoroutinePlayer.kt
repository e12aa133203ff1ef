/*
 * Turns the player's event channels and state holders into flows that describe playback for
 * observers. The private holders and channels are handed out through the overridden accessors, and
 * the flows here read them back through those same accessors. Track, bandwidth and buffering data
 * merge into track info. Seek, prepare and pause signals drive a polled progress flow, which is
 * shared and also feeds chapter detection. Everything then merges into the one PlayerState stream
 * that getPlayerStates returns.
 */
package com.talnemex.coroutineplayer.core

import app.events.EventChannel
import app.events.StateHolder
import app.player.BasePlayer
import com.talnemex.eventbasedplayer.state.Chapter
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.PlaybackPrefs
import kotlin.math.abs
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Passes every constructor callback to BasePlayer unchanged; this class adds no behavior to them.
 */
class CoroutinePlayer(
    createMediaPlayer: () -> ProxyMediaPlayer,
    reloadStreamAndPlay: () -> Unit,
    reloadStreamAndUpdateUrl: () -> Unit,
    savePosition: (url: String, titleId: Int, position: Int) -> Unit,
    doWhenCompleted: () -> Unit,
    isPlayingAllowed: () -> Boolean
) : BasePlayer(
    createMediaPlayer,
    reloadStreamAndPlay,
    reloadStreamAndUpdateUrl,
    savePosition,
    doWhenCompleted,
    isPlayingAllowed
) {
    /**
     * These three channels only restart the progress loop in playerState; the values they carry
     * are ignored.
     */
    private val seekRequestedChannel = EventChannel()
    private val seekCompletedChannel = EventChannel()
    private val preparedChannel = EventChannel()
    private val playbackStatus = StateHolder<PlaybackStatus>(PlaybackStatus.Idle)
    private val videoSize = StateHolder(Size(0, 0))
    private val surfaceSize = StateHolder(Size(0, 0))
    private val bufferPercent = StateHolder(0)
    /**
     * Starts from the saved bandwidth and is served as bandwidthEvents, so tracksInfo reads it as
     * the bandwidth value.
     */
    private val duration = StateHolder(PlaybackPrefs.loadBandwidth())
    private val trackList = StateHolder<List<PlayerTrackInfo>>(emptyList())
    /**
     * Served as readyEvents; playerStates reads its value as the buffering flag.
     */
    private val paused = StateHolder(false)
    private val errorState = StateHolder<Content?>(null)
    /**
     * Served as subtitleEvents; playerStates reads it as the active subtitle, where null means
     * none.
     */
    private val url = StateHolder<String?>(null)

    /**
     * Recomputed whenever tracks, bandwidth or buffering change. Combine waits until all three
     * have emitted, and distinctUntilChanged stops an equal TracksInfo from reaching playerStates
     * again.
     */
    private val tracksInfo = combine(
        trackEvents().flow(),
        bandwidthEvents().flow(),
        bufferingEvents().flow()
    ) { list, bandwidth, buffering ->
        TracksInfo(
            bandwidth = PlayerBandwidth.factory.build(list, bandwidth, buffering),
            audioLanguages = PlayerLanguage.factory.audioLanguages(list),
            subtitleLanguages = PlayerLanguage.factory.subtitleLanguages(list)
        )
    }.distinctUntilChanged()

    /**
     * Any seek request, seek completion, prepare event or change of the paused flag re-runs the
     * lambda. flatMapLatest then cancels the running progress loop before starting a new one, so a
     * seek refreshes the position at once rather than on the next tick.
     */
    private val playerState = combine(
        seekRequestedEvents().flow(),
        seekCompletedEvents().flow(),
        preparedEvents().flow(),
        stateEvents().flow()
            .map { it != PlaybackStatus.Playing }
            .distinctUntilChanged()
    ) { _, _, _, isPaused ->
        isPaused
    }.flatMapLatest { isPaused ->
        // While playing, the progress is refreshed every 500 ms; when paused it is emitted once.
        flow {
            // shareIn with replay 1 lets getMediaSource, skipChapter and playerStates share one
            // loop and gives a late subscriber the latest position; the loop stops once no one
            // collects.
            while (true) {
                // A loop started while playing keeps emitting until the next upstream change
                // cancels it; identical snapshots are dropped below.
                emit(createProgressState(targetPosition, bufferPercentage, isPaused))
                if (!isPaused) {
                    delay(500)
                } else {
                    break
                }
            }
        }
    }.distinctUntilChanged()
        .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), replay = 1)


    /**
     * Only VOD positions are checked; any other position yields null.
     */
    private val skipChapter = playerState
        .map { state ->
            if (state is PlaybackPosition.Vod) {
                val pos = state.positionMs
                // Chapters that contain the position, with both ends inclusive, compete. Since
                // each one begins at or before pos, the nearest begin is the latest-starting
                // chapter. Example: chapters 0–60000 and 30000–90000 at pos 45000 give distances
                // 45000 and 15000, so the second wins.
                chapters
                    .filter { pos <= it.endTimestampMs && it.beginTimestampMs <= pos }
                    .minByOrNull { abs(it.beginTimestampMs - pos) }
            } else null
        }
        .distinctUntilChanged()
        .flatMapLatest{ chapter ->
            // The chapter is shown for 10 seconds, then cleared.
            flow {
                // distinctUntilChanged above keeps the same chapter from restarting the timer on
                // every 500 ms tick. flatMapLatest cancels a pending delay when the chapter
                // changes, so a newer chapter is never cleared early.
                emit(chapter)
                chapter?.let {
                    delay(10000)
                    // After this null, the chapter stays hidden until the detected chapter
                    // changes, because the same value is not re-emitted upstream.
                    emit(null)
                }
            }
        }

    /**
     * Values arrive as an untyped array in the order of the sources listed here, so reordering the
     * sources requires changing the indexes below.
     */
    private val playerStates = combine(
        stateEvents().flow(),
        videoSizeEvents().flow(),
        readyEvents().flow(),
        subtitleEvents().flow(),
        tracksInfo,
        playerState,
        surfaceSizeEvents().flow(),
        skipChapter
    ) { values ->
        val playbackState = values[0] as PlaybackStatus
        val videoSize = values[1] as Size
        val isBuffering = values[2] as Boolean
        val activeSubtitle = values[3] as String?
        val trackInfo = values[4] as TracksInfo
        val position = values[5] as PlaybackPosition?
        val surfaceSize = values[6] as Size
        val skipChapter = values[7] as Chapter?
        when (playbackState) {
            PlaybackStatus.Loading -> PlayerState.Loading
            PlaybackStatus.Playing, PlaybackStatus.Paused -> {
                PlayerState.Active(
                    PlaybackState(
                        videoSize = videoSize,
                        surfaceSize = surfaceSize,
                        tracksInfo = trackInfo,
                        position = position,
                        isPaused = playbackState == PlaybackStatus.Paused,
                        isBuffering = isBuffering,
                        activeSubtitle = activeSubtitle,
                        activeChapter = skipChapter,
                    )
                )
            }
            PlaybackStatus.Idle -> PlayerState.Idle(null)
            is PlaybackStatus.Error -> PlayerState.Idle(playbackState.errorCode)
        }
    }.distinctUntilChanged()

    /**
     * Returns the shared progress flow, so callers join the same polling loop instead of starting
     * another.
     */
    override fun getMediaSource(): Flow<PlaybackPosition> = playerState

    override fun bufferingEvents(): StateHolder<Int> = bufferPercent

    override fun getState(): Flow<PlaybackStatus> = stateEvents().flow()

    override fun contentEvents(): StateHolder<Content?> = errorState

    override fun readyEvents(): StateHolder<Boolean> = paused

    override fun preparedEvents(): EventChannel = preparedChannel

    override fun seekRequestedEvents(): EventChannel = seekRequestedChannel

    override fun seekCompletedEvents(): EventChannel = seekCompletedChannel

    override fun bandwidthEvents(): StateHolder<Int> = duration

    override fun stateEvents(): StateHolder<PlaybackStatus> = playbackStatus

    override fun surfaceSizeEvents(): StateHolder<Size> = surfaceSize

    override fun subtitleEvents(): StateHolder<String?> = url

    override fun trackEvents(): StateHolder<List<PlayerTrackInfo>> = trackList

    override fun videoSizeEvents(): StateHolder<Size> = videoSize

    /**
     * Emits only when the mapped PlayerState differs from the previous one.
     */
    fun getPlayerStates(): Flow<PlayerState> = playerStates

    companion object
}
