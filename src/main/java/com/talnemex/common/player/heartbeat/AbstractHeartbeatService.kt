/*
 * Tracks one player's playback and turns its lifecycle callbacks into start, watch and end reports
 * that subclasses send. onPlay captures the player position and launches a coroutine that marks
 * the stream as watched, sends START and starts a loop that sends WATCH every intervalMs. onStop,
 * onReleased, onError and onReset each clear that mark, cancel the loop and send END once. The
 * position, buffered-position and duration snapshots are shared fields that subclasses read when
 * building each report. All start, watch and end sends run on the class's own coroutine scope.
 */
package com.talnemex.common.player.heartbeat

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import device.info.DeviceInfo
import playback.PlaybackService
import network.HttpClientFactory

abstract class AbstractHeartbeatService(private val intervalMs: Long) : PlaybackService {

    /**
     * The heartbeat loop and every start, watch and end send run here, so blocking network calls
     * stay off the callback thread.
     */
    protected val scope = CoroutineScope(Dispatchers.Default)
    private var heartbeatJob: Job? = null

    @Volatile
    private var watchingStream: Boolean = false

    @Volatile
    private var started: Boolean = false

    @Volatile
    private var paused: Boolean = false

    protected var player: IMediaPlayer? = null
    /**
     * Snapshot of the player position, refreshed on play, pause, stop and each heartbeat, and
     * reset to 0 when the player changes.
     */
    protected var playbackPositionMs: Int = 0

    // 1 means the duration has not been read from the player yet
    protected var duration: Int = 1
        get() {
            // The player is queried on each read while the value is 1, so the field stays 1 until
            // the player reports some other duration.
            if (field == 1) field = player?.duration ?: 1
            return field
        }
    /**
     * Snapshot of the player's buffered position; -1 means there is no player.
     */
    protected var streamTimestampMs: Long = -1L

    /**
     * The playback position last captured from the player, as a Long for time arithmetic.
     */
    protected val currentPositionMs: Long
        get() = playbackPositionMs.toLong()

    /**
     * Launches a loop only when none is held, so repeated calls never stack loops. Because the
     * loop waits before sending, the first WATCH comes one interval after START.
     */
    private fun startHeartbeat() = synchronized(this) {
        if (heartbeatJob == null) {
            heartbeatJob = scope.launch {
                while (true) {
                    delay(intervalMs)
                    doHeartBeat()
                }
            }
        }
    }

    private fun CoroutineScope.doHeartBeat() {
        Log.debugFor(this, "doHeartBeat $watchingStream")
        // The snapshot is refreshed before sendWatch so the subclass reports the current position.
        playbackPositionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bufferedPosition ?: -1L
        sendWatch()
    }

    protected abstract fun sendWatch()

    private fun cancelHeartbeatJob() = synchronized(this) {
        // The reference is cleared so that a later startHeartbeat can launch a new loop.
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    private fun endWatchingStream() {
        // This guard means stop, release, error and reset together send END only once per start.
        // It also returns early when the coroutine in startWatchingStream has not yet set the
        // flag.
        if (!watchingStream) {
            return
        }
        // The flag is cleared before END is sent, so a following onPlay can send START again.
        watchingStream = false
        cancelHeartbeatJob()
        scope.launch {
            sendEnd()
        }
    }

    protected abstract fun sendEnd()

    private fun startWatchingStream() {
        started = true
        playbackPositionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bufferedPosition ?: -1L
        Log.debugFor(
            this@AbstractHeartbeatService,
            "[hb] onStart, playbackPositionMs:$playbackPositionMs streamTimestampMs:$streamTimestampMs"
        )
        // A play after a pause reports a resume rather than a new start.
        if (paused) {
            paused = false
            scope.launch {
                onResumed()
            }
        }
        // watchingStream is checked and set under the lock before START is sent, so two quick
        // onStart calls cannot both pass this check.
        scope.launch {
            val shouldStart = synchronized(this@AbstractHeartbeatService) {
                if (watchingStream) false else { watchingStream = true; true }
            }
            if (shouldStart) {
                sendStart()
                // The old loop is cancelled first, so the new loop's interval is timed from this
                // START.
                cancelHeartbeatJob()
                startHeartbeat()
            }
        }
    }

    protected open fun onResumed() {}

    protected open fun onPaused() {}

    protected open fun onSeekCompleted() {}

    protected abstract fun sendStart()

    /**
     * Performs a blocking GET, closes the response and only logs any exception, so the caller
     * never sees a failure.
     */
    protected fun sendUrl(url: String) {
        try {
            val request = Request.Builder().url(url).build()
            Log.debugFor(this@AbstractHeartbeatService, "[hb] send url $url")
            client.newCall(request).execute().use { response ->
                Log.debugFor(this@AbstractHeartbeatService, "[hb] on response ${response.code}")
            }
        } catch (e: Exception) {
            Log.logException(this@AbstractHeartbeatService, e)
        }
    }

    override fun onPlay() {
        super.onPlay()
        // Resetting to 1 makes the duration getter read from the player again for the new
        // playback.
        duration = 1
        startWatchingStream()
    }

    override fun onStop() {
        Log.debugFor(this@AbstractHeartbeatService, "onStop")
        // The final position is captured before END, so END reports where playback stopped.
        playbackPositionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bufferedPosition ?: -1L
        endWatchingStream()
        started = false
    }

    override fun onReleased() {
        Log.debugFor(this@AbstractHeartbeatService, "onRelease")
        endWatchingStream()
        started = false
    }

    override fun onSeekComplete() {
        scope.launch {
            onSeekCompleted()
        }
    }

    override fun onPause() {
        Log.debugFor(this@AbstractHeartbeatService, "onPause")
        // The flag is read by the next onPlay, which clears it and calls onResumed.
        paused = true
        playbackPositionMs = player?.currentPosition ?: 0
        streamTimestampMs = player?.bufferedPosition ?: -1L
        scope.launch {
            onPaused()
        }
    }

    override fun onError(what: Int, extra: Int) {
        Log.debugFor(this@AbstractHeartbeatService, "onError")
        // Ends the stream like onStop but keeps the last captured position.
        endWatchingStream()
        started = false
    }

    override fun onPlayerChanged(player: IMediaPlayer?) {
        super.onPlayerChanged(player)
        this.player = player
        // Every snapshot returns to its default for the new player; an active stream is not ended
        // here.
        playbackPositionMs = 0
        duration = 1
        streamTimestampMs = -1L
        paused = false
        started = false
    }

    override fun onReset() {
        endWatchingStream()
        started = false
    }

    companion object {
        /**
         * Created on first use and shared by every heartbeat instance through the companion.
         */
        private val httpClient = lazy { HttpClientFactory.create() }

        @JvmStatic
        protected val client: OkHttpClient
            get() = httpClient.value

        fun getDeviceId() = DeviceInfo.getDefaultDeviceId() ?: "00000000-0000-0000-0000-000000000000"
    }
}
