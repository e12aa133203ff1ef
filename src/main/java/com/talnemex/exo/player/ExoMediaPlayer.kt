/*
 * Implements IMediaPlayer on top of an ExoPlayer and turns ExoPlayer's Player.Listener callbacks
 * into the IMediaPlayer listener calls and numeric info codes. The constructor builds the player,
 * which reads through the download cache with a shared HTTP data source factory. Callers register
 * listeners, call openDataSource, which also attaches this object as the player's listener, and
 * then call prepareAsync and start. After that, readiness, buffering, errors, sizes and cues
 * arrive through the callbacks. The track list is built once in onTracksChanged and is later
 * changed by setVideoDimensions and setHeader. The calls that touch the player are sent to the
 * main thread through runInMain, and they share the state flags with the callbacks.
 */
package com.talnemex.exo.player

import android.content.Context
import android.media.MediaPlayer
import android.media.audiofx.LoudnessEnhancer
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cronet.CronetDataSource
import androidx.media3.datasource.cronet.CronetUtil
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import base.AppContextHolder
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.player.surface.MediaSource
import org.chromium.net.CronetEngine
import java.io.FileDescriptor
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.roundToInt

@Suppress("TooManyFunctions")
@OptIn(UnstableApi::class)
class ExoMediaPlayer : IMediaPlayer, Player.Listener {

    //region Variables
    private var exoPlayer: ExoPlayer? = null
    /**
     * Serves as the load error handling policy for every media source (see the builder below); it
     * only logs each retry delay.
     */
    private val analyticsListener = RetryPolicyLogger()

    /**
     * Every runInMain job is started in this scope on Main.immediate. The SupervisorJob keeps one
     * failed block from cancelling the others, and release cancels them all.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var completionListener: IMediaPlayer.CompletionListener? = null
    private var seekListener: IMediaPlayer.SeekCompleteListener? = null
    private var errorListener: IMediaPlayer.ErrorListener? = null
    private var infoListener: IMediaPlayer.InfoListener? = null
    private var textListener: IMediaPlayer.TimedTextListener? = null
    private var prepareListener: IMediaPlayer.PreparedListener? = null
    private var videoSizeListener: IMediaPlayer.VideoSizeChangedListener? = null

    /**
     * Built once in onTracksChanged, then re-marked by updateSelectedTracks; getPlayerTrackInfo
     * returns this array as it is.
     */
    private var trackInfos: Array<PlayerTrackInfo> = emptyArray()
    private var audioTracks: List<ExoTrack> = emptyList()
    private var videoTracks: List<ExoTrack> = emptyList()

    /**
     * Set on the first STATE_READY. Until then, buffering does not start the stall timer.
     */
    private var prepared = false
    private var playing = false
    private var renderedFirstFrame = false
    private var bufferingJob: Job? = null
    private var seekJob: Job? = null
    private var stalled = false
    /**
     * True from seekTo until the next STATE_READY; getCurrentPosition returns -1 meanwhile.
     */
    private var seeking = false
    /**
     * Set by seekTo and cleared 1 s after the seek completes; while true, the stall timer waits 5
     * s instead of 2 s.
     */
    private var longBuffering = false
    private var loudnessEnhancer: LoudnessEnhancer? = null

    /**
     * In milliseconds: 1 before prepare, 0 when the player reports no duration, and negated or -1
     * for live items (see isLiveContent).
     */
    private var durationMs = 1
    /**
     * Last position computed by getCurrentPosition or requested by seekTo; returned when the
     * main-thread block has not yet run.
     */
    private var positionMs = -1

    private var preferredAudioLanguage: String? = null
    private var preferredTextLanguage: String? = null
    /**
     * True only while video is switched off in favour of the audio-only entry;
     * updateSelectedTracks then marks the entries whose isAudioOnly is set.
     */
    private var manualBitrate = false
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Set by setSubtitleEnabled. When true, prepareInternal disables audio and text tracks, and
     * setVideoDimensions does nothing.
     */
    private var videoDisabled = false
    /**
     * Bitrate asked for before tracks were known, applied and reset to 0 at the end of
     * onTracksChanged.
     */
    private var pendingBitrate = 0
    /**
     * True for storage sources, whose preparation happens in setDataSourceInternal, so
     * prepareAsync skips its own prepare.
     */
    private var sourceReady = false
    /**
     * Elapsed realtime of the last automatic restart. It starts at 0, so even the first restart
     * needs the clock past one hour.
     */
    private var lastRestartTime = 0L
    //endregion

    init {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] init")
        val context = AppContextHolder.instance().applicationContext
        val builder = ExoPlayer.Builder(context).apply {
            // Lets playback try another decoder when the first one fails to initialise.
            setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
            val dsFactory = getOrCreateDataSourceFactory(context)
            // Reads downloaded data from the cache and everything else from upstream. A null write
            // sink means nothing new is cached, and after a cache read error the cache is
            // bypassed.
            val cacheFactory = CacheDataSource.Factory()
                .setCache(ExoDownloadManager.downloadCache)
                .setUpstreamDataSourceFactory(dsFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            setMediaSourceFactory(DefaultMediaSourceFactory(cacheFactory).setLoadErrorHandlingPolicy(analyticsListener))
            setLoadControl(
                DefaultLoadControl.Builder().run {
                    // Minimum and maximum buffer both 60 s; playback starts after 1.5 s buffered,
                    // or 3.9 s after a rebuffer.
                    setBufferDurationsMs(60000, 60000, 1500, 3900)
                    build()
                }
            )
        }
        exoPlayer = builder.build()
    }

    // Live streams keep the negated window length as duration, or -1 for short windows.
    private fun isLiveContent() = durationMs < -1

    override fun setDataSource(fd: FileDescriptor?) = Unit

    /**
     * Prepares the player, and when videoDisabled is set, also turns off audio and text tracks and
     * favours the highest supported bitrate.
     */
    private fun prepareInternal() {
        exoPlayer?.also {
            it.prepare()
            if (videoDisabled) {
                it.trackSelectionParameters = it.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setForceLowestBitrate(false)
                    .setForceHighestSupportedBitrate(true)
                    .build()
            }
        }
    }

    override fun pause() {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] pause")
        playing = false
        runInMain {
            exoPlayer?.pause()
        }
    }

    override fun prepareAsync() {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] prepareAsync")
        // Storage sources already prepare themselves after their download lookup, so preparing
        // again here is skipped.
        if (!sourceReady) prepareInternal()
    }

    /**
     * Runs on the first STATE_READY. It clears the seek flags, fixes the duration, notifies the
     * prepared listener, and covers media without video.
     */
    private fun handlePrepared() {
        prepared = true
        seeking = false
        longBuffering = false

        durationMs = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0
        if (exoPlayer?.isCurrentMediaItemLive == true) {
            // A live item with a 120000 ms window stores -120000; a 30000 ms window stores -1,
            // which isLiveContent treats as not live.
            durationMs = if (durationMs > 60000) -durationMs else -1
        }
        if (TvLog.isEnabled()) {
            TvLog.logVerbose(
                Log.tag,
                "[np] onPrepared (duration: $durationMs isLive: ${exoPlayer?.isCurrentMediaItemLive} currentPosition: ${exoPlayer?.currentPosition})"
            )
        }

        prepareListener?.onPrepared(this)

        // Without any non-auto video entry, no frame will be rendered, so the first-frame info is
        // sent here once instead.
        if (!trackInfos.any { it.isVideoTrack && !it.isAuto }) {
            onRenderedFirstFrame()
        }
    }

    fun setPlayerProxy(url: String?) = Unit

    override fun setSubtitleSource(path: String?) = Unit

    override fun start() {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] start")
        playing = true
        runInMain {
            exoPlayer?.play()
        }
    }

    override fun stop() {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] stop")
        playing = false
        runInMain {
            exoPlayer?.stop()
            exoPlayer?.clearMediaItems()
        }
    }

    /**
     * Replaces only the URI of the item at index 0, so an item must already be set. Passing false
     * keeps the current position, and the player is prepared again at once.
     */
    override fun setDataSourceUrl(url: String?) {
        exoPlayer?.also {
            if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] updateDataSource $url")
            val mediaItem = it.getMediaItemAt(0).buildUpon().setUri(url).build()
            it.setMediaItem(mediaItem, false)
            it.prepare()
        }
    }

    override fun setLooping(looping: Boolean) {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] setLooping $looping")
        exoPlayer?.repeatMode = if (looping) {
            Player.REPEAT_MODE_ONE
        } else {
            Player.REPEAT_MODE_OFF
        }
    }

    /**
     * Either prepares the same item again or, if a restart already happened within the hour,
     * reports error -1004 with the given extra code. With resetSeekPosition, the restart jumps to
     * the default position first.
     */
    private fun restartOrThrowError(errorCode: Int, resetSeekPosition: Boolean = false) {
        val now = SystemClock.elapsedRealtime()
        // At most one automatic restart per hour, otherwise the error is reported.
        if (now - lastRestartTime > 3600000L) {
            lastRestartTime = now
            runInMain {
                if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] restart player")
                exoPlayer?.let {
                    if (resetSeekPosition) it.seekToDefaultPosition()
                    it.prepare()
                }
            }
        } else {
            errorListener?.onError(this, -1004, errorCode)
        }
    }

    //region Player.Listener
    override fun onPlayerError(error: PlaybackException) {
        val cause = error.cause
        val errorCode = error.errorCode
        android.util.Log.e("", "[np] error $errorCode, cause: $cause")
        // Reports the current buffered duration before handling the error.
        adjustBufferingJob()
        // Branches are checked in order, so a connection failure or timeout is retried here even
        // when its cause is a Cronet OpenException.
        when {
            errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
                errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                android.util.Log.w("", "[np] ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
                // Retries after 1 s with no limit on the number of attempts and without counting
                // toward the hourly restart.
                runInMain {
                    delay(1000)
                    exoPlayer?.prepare()
                }
            }
            cause is CronetDataSource.OpenException -> {
                android.util.Log.e(
                    "",
                    "[np] OpenException ${cause.cronetConnectionStatus}, reason: ${cause.reason}, type: ${cause.type}"
                )
                restartOrThrowError(errorCode)
            }
            cause is HttpDataSource.InvalidResponseCodeException -> {
                android.util.Log.i(
                    "",
                    "[np] http error code: ${cause.responseCode} ${cause.responseMessage}; uri: ${cause.dataSpec.uri}"
                )
                // A 401 after preparation is reported as info -1400 instead of restarting; before
                // preparation it goes through restartOrThrowError with 401 as the code.
                if (cause.responseCode == 401 && prepared) {
                    infoListener?.onInfo(this, -1400, 0)
                } else {
                    restartOrThrowError(cause.responseCode)
                }
            }
            errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
                errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> {
                android.util.Log.w(
                    "",
                    "[np] ERROR_CODE_DECODING_FAILED ${(cause as? MediaCodecVideoDecoderException)?.isSurfaceValid}"
                )
                restartOrThrowError(errorCode)
            }
            cause is ParserException -> {
                android.util.Log.w("", "[np] ParserException ${cause.contentIsMalformed}")
                restartOrThrowError(errorCode)
            }
            errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ||
                errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> {
                restartOrThrowError(errorCode)
            }
            // Falling behind the live window restarts from the default position rather than from
            // the stale one.
            errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                restartOrThrowError(errorCode, true)
            }
            else -> {
                // Any other error is passed straight to the error listener, without a restart.
                errorListener?.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, errorCode)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onPlaybackStateChanged $playbackState")
        adjustBufferingJob()
        when (playbackState) {
            Player.STATE_READY -> {
                // READY cancels a pending stall timer; if that timer had already fired, info -1105
                // with -1 reports that the stall ended.
                runInMain {
                    bufferingJob?.cancel()
                    bufferingJob = null
                    if (stalled) {
                        stalled = false
                        infoListener?.onInfo(this@ExoMediaPlayer, -1105, -1)
                    }
                }
                if (!prepared) {
                    handlePrepared()
                } else if (seeking) {
                    if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onSeekComplete")
                    // The seek-complete callback runs on the main thread; longBuffering stays on
                    // for 1 more second so a rebuffer right after the seek gets the longer
                    // timeout.
                    seekJob = runInMain {
                        seeking = false
                        seekListener?.onSeekComplete(this@ExoMediaPlayer)
                        delay(1000)
                        longBuffering = false
                    }
                }
            }
            Player.STATE_BUFFERING -> {
                // Only one timer runs at a time and none before preparation; if READY does not
                // cancel it within 2 s (5 s after a seek), -1105 with 0 reports a stall.
                if (bufferingJob == null && prepared) {
                    bufferingJob = runInMain {
                        delay(if (longBuffering) 5000L else 2000L)
                        stalled = true
                        infoListener?.onInfo(this@ExoMediaPlayer, -1105, 0)
                        bufferingJob = null
                    }
                }
            }
            Player.STATE_ENDED -> {
                completionListener?.onCompletion(this)
            }
            Player.STATE_IDLE -> {
                if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] STATE_IDLE")
            }
        }
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onSurfaceSizeChanged ${width}x$height")
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // The width is scaled by the pixel aspect ratio: 1440x1080 with ratio 1.333 becomes
        // 1920x1080.
        videoWidth = (videoSize.width * videoSize.pixelWidthHeightRatio).toInt()
        videoHeight = videoSize.height
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onVideoSizeChanged ${videoWidth}x$videoHeight")
        updateSelectedTracks()

        // After re-marking tracks, the bitrate of the video entry now marked as playing is sent as
        // info -1101, or 0 if there is none.
        val bitrate = trackInfos.firstOrNull { it.isVideoTrack && it.isPlayback }?.bitrate ?: 0
        infoListener?.onInfo(this, -1101, bitrate)
        videoSizeListener?.onVideoSizeChanged(this, videoWidth, videoHeight)
    }

    override fun onRenderedFirstFrame() {
        // Guards against repeated calls from ExoPlayer, handlePrepared and setVideoDimensions, so
        // -1202 is sent at most once per instance.
        if (!renderedFirstFrame) {
            if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onRenderedFirstFrame")
            renderedFirstFrame = true
            infoListener?.onInfo(this, -1202, 0)
        }
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onTrackSelectionParametersChanged")
    }

    override fun onCues(cues: List<Cue>) {
        // Cues are dropped while no text language is chosen or the chosen one is "und"; otherwise
        // all cue texts are joined with newlines.
        if (preferredTextLanguage?.takeIf { it != "und" } == null) return
        val message = cues.mapNotNull { it.text }.joinToString("\n")
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onCues $message")

        textListener?.onTimedText(this, message)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        @Player.DiscontinuityReason reason: Int
    ) {
        if (TvLog.isEnabled()) {
            TvLog.logVerbose(
                Log.tag,
                "[np] onPositionDiscontinuity ${oldPosition.positionMs} -> ${newPosition.positionMs}, reason: $reason"
            )
        }
    }
    //endregion

    override fun release() {
        exoPlayer?.also {
            runCatching {
                // Cancelling the scope stops pending runInMain jobs, such as stall and seek
                // timers, before the player goes away.
                scope.cancel()
            }
            // GlobalScope is used because scope is already cancelled. On the main thread this runs
            // at once; otherwise it runs later, by which point exoPlayer is already null.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                it.release()
                loudnessEnhancer?.release()
                loudnessEnhancer = null
            }
            exoPlayer = null
        }
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) = Unit

    override fun canPause(): Boolean = true

    override fun canSeekBackward(): Boolean = true

    override fun canSeekForward(): Boolean = true

    /**
     * Returns -1 while a seek is pending. Called on the main thread, Main.immediate runs the block
     * before returning; from other threads the previous positionMs is returned.
     */
    override fun getCurrentPosition(): Int {
        if (seeking) return -1
        runInMain {
            var position = exoPlayer?.currentPosition?.toInt() ?: -1
            if (isLiveContent()) {
                // For live items, the position is counted from the far end of the window: with a
                // 120000 ms window, a player position of 100000 reports 20000.
                position = (-durationMs - position).coerceAtLeast(0)
            }
            positionMs = position
            adjustBufferingJob()
        }
        return positionMs
    }

    override fun getDuration(): Int = durationMs

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // The two channel volumes are averaged: 2.0 and 1.0 give 1.5. The player volume is capped
        // at 1, and anything louder is handled by the enhancer.
        val volume = ((leftVolume + rightVolume) / 2)
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] setVolume $volume")

        runInMain {
            exoPlayer?.volume = volume.coerceAtMost(1.0f)
            if (volume >= 1f || loudnessEnhancer != null) {
                val e = exoPlayer ?: return@runInMain
                with(e.audioSessionId) {
                    // The enhancer is created only with a real audio session and a volume other
                    // than exactly 1. Once it exists, it is kept and reset to 0 gain when the
                    // volume drops to 1 or below.
                    if (this != 0 && (volume != 1.0f || loudnessEnhancer != null)) {
                        kotlin.runCatching {
                            var enhancer = loudnessEnhancer
                            if (enhancer == null) {
                                enhancer = LoudnessEnhancer(this)
                                enhancer.setEnabled(true)
                                loudnessEnhancer = enhancer
                            }
                            // Volumes above 1 are turned into a gain in millibels.
                            enhancer.setTargetGain(
                                (if (volume > 1f) log10(volume.toDouble()) * 8000 else 0.0).roundToInt()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getSelectedTrack(): Int = 9

    override fun setSurface(surface: Surface?) {
        exoPlayer?.setVideoSurface(surface)
    }

    override fun setDisplay(holder: SurfaceHolder?) = exoPlayer?.setVideoSurfaceHolder(holder) ?: Unit

    override fun getBufferPercentage(): Int = 0

    override fun getBufferedPosition(): Long = -1

    override fun seekTo(msec: Int) {
        runInMain {
            val exo = exoPlayer ?: return@runInMain
            if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] seekTo $msec ($durationMs)")
            // A new seek cancels the previous seek-complete job so its delayed longBuffering reset
            // cannot cut the new seek short.
            seekJob?.cancel().also { seekJob = null }
            seeking = true
            longBuffering = true
            positionMs = msec
            // For live items, the requested position is mapped back the same way
            // getCurrentPosition maps it: 20000 in a 120000 ms window seeks the player to 100000.
            exo.seekTo((if (isLiveContent()) -durationMs - msec else msec).toLong())
            adjustBufferingJob()
        }
    }

    override fun isPlaying(): Boolean = playing

    override fun setAudioStreamType(streamType: Int) = Unit

    override fun getAudioSessionId(): Int = 0

    override fun reset() {
    }

    override fun getPlayerTrackInfo(): Array<PlayerTrackInfo> = trackInfos

    override fun openDataSource(dataSource: MediaSource?) {
        if (dataSource == null) return
        val player = exoPlayer ?: return
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np][exo] setDataSource ${dataSource.uri}")

        // The player reports nothing to this object until this line, so no callback arrives before
        // openDataSource.
        player.addListener(this)
        val storageFile = PlayerUtils.isStorageUri(dataSource.uri)
        // Storage sources are looked up in the download index on the main-thread scope, and
        // setDataSourceInternal sets and prepares the item itself.
        if (storageFile) {
            sourceReady = true
            // A downloaded item plays its stored download, from the download cache.
            runInMain {
                setDataSourceInternal(dataSource, player)
            }
        } else {
            val mediaItem = MediaItem.Builder().run {
                setUri(dataSource.uri)
                // A non-blank drmKey is used as the Widevine license URI.
                if (!dataSource.drmKey.isNullOrBlank()) {
                    if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] DRM content")
                    setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                            .setLicenseUri(dataSource.drmKey)
                            .build()
                    )
                }
                build()
            }
            // Only sets the item; preparation is left to prepareAsync.
            player.setMediaItem(mediaItem)
        }
    }

    override fun setSubtitleEnabled(enable: Boolean) {
        videoDisabled = enable
    }

    override fun setTimedTextListener(listener: IMediaPlayer.TimedTextListener?) {
        textListener = listener
    }

    override fun setBufferingUpdateListener(listener: IMediaPlayer.BufferingUpdateListener?) {
    }

    override fun setVideoSizeChangedListener(listener: IMediaPlayer.VideoSizeChangedListener?) {
        videoSizeListener = listener
    }

    override fun setPreparedListener(listener: IMediaPlayer.PreparedListener?) {
        prepareListener = listener
    }

    override fun setCompletionListener(listener: IMediaPlayer.CompletionListener?) {
        completionListener = listener
    }

    override fun setSeekCompleteListener(listener: IMediaPlayer.SeekCompleteListener?) {
        seekListener = listener
    }

    override fun setInfoListener(listener: IMediaPlayer.InfoListener?) {
        infoListener = listener
    }

    override fun setErrorListener(listener: IMediaPlayer.ErrorListener?) {
        errorListener = listener
    }

    override fun setSurfaceView(surface: SurfaceView?) {
        exoPlayer?.setVideoSurfaceView(surface)
    }

    override fun setVideoDimensions(bitrate: Int, limit: Int) {
        if (videoDisabled) return
        val exo = exoPlayer ?: return
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] selectBandwidth, bitrate: $bitrate, limit: $limit")

        when {
            // Before the tracks are known, the request is saved and replayed at the end of
            // onTracksChanged.
            trackInfos.isEmpty() -> pendingBitrate = bitrate
            // Asking for the bitrate of the audio-only entry switches video off and sends a 0x0
            // size and the first-frame info.
            trackInfos.firstOrNull { it.isAudioOnly }?.bitrate == bitrate -> {
                manualBitrate = true
                exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, true).build()
                onVideoSizeChanged(VideoSize(0, 0))
                onRenderedFirstFrame()
            }
            else -> {
                // Picks the video track with the nearest bitrate: for tracks at 800000, 2000000
                // and 5000000, a request of 3000000 selects 2000000.
                val track = videoTracks.minByOrNull { abs(bitrate - it.trackInfo.bitrate) }
                exo.trackSelectionParameters = exo.trackSelectionParameters.buildUpon()
                    .also {
                        manualBitrate = false
                        it.setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, false)
                        // A bitrate of 0 or less, or no video tracks, clears the video override
                        // and returns to adaptive selection.
                        if (track != null && bitrate > 0) {
                            it.setOverrideForType(TrackSelectionOverride(track.trackGroup, track.index))
                        } else {
                            it.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                        }
                    }
                    .build()
            }
        }
    }

    /**
     * Rebuilds trackInfos with fresh isPlayback flags. A video entry is marked if it shares the
     * bitrate of the entry nearest the current video size, and audio and text entries are marked
     * by the preferred language.
     */
    private fun updateSelectedTracks() {
        // The size gap is the sum of width and height differences: at 1280x720, a 1920x1080 entry
        // scores 1000 and a 1280x720 entry scores 0.
        val videoTrack = trackInfos.filter { it.isVideoTrack }
            .minByOrNull { abs(it.width - videoWidth) + abs(it.height - videoHeight) }
        var tracks = trackInfos.map {
            val isPlayback = when {
                it.isVideoTrack -> if (manualBitrate) it.isAudioOnly else videoTrack?.bitrate == it.bitrate
                it.isAudioTrack -> preferredAudioLanguage == it.language
                it.isTimedTextTrack -> preferredTextLanguage == it.language
                else -> false
            }
            if (isPlayback && TvLog.isEnabled()) {
                TvLog.logVerbose(Log.tag, "[np]   playback ${it.bitrate} ${it.language} ${it.width}x${it.height}")
            }
            PlayerTrackInfo(
                it.trackType, isPlayback, it.bitrate, it.name, it.language,
                it.width, it.height, it.sizeOrg, it.id
            )
        }
        // When no audio entry matched the preferred language, the first audio entry is marked as
        // playing, so one audio entry is always marked if any exist.
        val isAnyPlayback = tracks.any { it.isAudioTrack && it.isPlayback }
        if (!isAnyPlayback) {
            var isFirst = true
            tracks = tracks.map {
                if (isFirst && it.isAudioTrack) {
                    isFirst = false
                    PlayerTrackInfo(
                        it.trackType, true, it.bitrate, it.name, it.language,
                        it.width, it.height, it.sizeOrg, it.id
                    )
                } else {
                    it
                }
            }
        }
        trackInfos = tracks.toTypedArray()
    }

    fun setDrmActive(drmActive: Boolean) {
        PlayerUtils.setDrmActive(drmActive)
    }

    override fun setHeader(language: String?, format: String?) {
        val player = exoPlayer ?: return
        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] setLanguage, $language ($format)")
        preferredAudioLanguage = language
        if (format != null) preferredTextLanguage = format
        // A null format leaves the text language as it was. "und" or an empty format turns
        // subtitles off, and the listener is sent empty text to clear what is shown.
        val textLanguage = if (format != null) (format.takeIf { it != "und" } ?: "") else ""
        if (textLanguage.isEmpty()) textListener?.onTimedText(this, "")

        // An exact language match forces that audio track. Otherwise only a preference is set,
        // using the part before '#', so "eng#2" prefers "eng".
        val audioTrack = audioTracks.firstOrNull { it.trackInfo.language == language }
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .also {
                if (audioTrack != null) {
                    it.setOverrideForType(TrackSelectionOverride(audioTrack.trackGroup, audioTrack.index))
                } else {
                    it.setPreferredAudioLanguage(language?.substringBefore('#'))
                }
                if (format != null) {
                    it.setPreferredTextLanguage(textLanguage)
                }
            }.build()
        updateSelectedTracks()
    }

    override fun onTracksChanged(tracksInfo: Tracks) {
        // Tracks are collected only on the first call per instance; later track changes keep the
        // list, and only setVideoDimensions and setHeader change selection.
        if (trackInfos.isNotEmpty()) {
            if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] onTracksInfoChanged, skip")
            return
        }
        val trackInfos = mutableListOf<PlayerTrackInfo>()

        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] video tracks >>>>")
        videoTracks = tracksInfo.groups
            .filter { it.type == C.TRACK_TYPE_VIDEO && it.isSupported }
            .map { group -> group.mediaTrackGroup.toExoTracks(ToExoVideoTrackFunction) }
            .distinctByResolution()
            .onEach { if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np]   track ${it.trackInfo}") }
        // An auto entry is added only when there is more than one video track to choose from.
        if (videoTracks.size > 1) trackInfos.add(AUTO_VIDEO_TRACK)
        trackInfos += videoTracks.map { it.trackInfo }

        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] audio tracks >>>>")
        audioTracks = tracksInfo.groups
            .filter { it.type == C.TRACK_TYPE_AUDIO && it.isSupported }
            .map { group -> group.mediaTrackGroup.toExoTracks(ToExoAudioTrackFunction) }
            .groupByLanguage()
            .let { groupedTracks ->
                if (groupedTracks.all { it.trackInfo.language == null }) {
                    // If no audio track has a language, only the first group is kept; otherwise
                    // tracks without a language are dropped.
                    groupedTracks.filterIndexed { index, _ -> index == 0 }
                } else {
                    groupedTracks.filter { it.trackInfo.language != null }
                }
            }
            .onEach { if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np]   track $it") }
        if (audioTracks.isNotEmpty()) {
            // Audio entries are listed only when there is a choice between them; the auto audio
            // entry is added whenever both audio and video exist.
            if (audioTracks.size > 1) trackInfos += audioTracks.map { it.trackInfo }
            if (videoTracks.isNotEmpty()) trackInfos.add(AUTO_AUDIO_TRACK)
        }

        if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] text tracks >>>>")
        trackInfos += tracksInfo.groups
            .filter { it.type == C.TRACK_TYPE_TEXT && it.isSupported }
            .map { group -> (0 until group.length).map { group.getTrackFormat(it) } }
            .flatten()
            .mapIndexed { index, format ->
                PlayerTrackInfo(
                    C.TRACK_TYPE_TEXT,
                    false,
                    format.bitrate,
                    format.label,
                    format.language,
                    0,
                    0,
                    0L,
                    index + 300
                )
            }
            .distinctBy { it.language }
            .toList()
            .onEach { if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np]   track $it") }
            .let {
                if (it.isNotEmpty()) {
                    // A non-empty subtitle list gets a leading "Disable" entry with language
                    // "und", the value setHeader and onCues treat as no subtitles.
                    listOf(PlayerTrackInfo(C.TRACK_TYPE_TEXT, false, 0, "Disable", "und", 0, 0, 0L, 399)) + it
                } else it
            }

        this.trackInfos = trackInfos.toTypedArray()

        // Runs after trackInfos is filled, so setVideoDimensions can take its normal path instead
        // of saving the bitrate again.
        if (pendingBitrate > 0) {
            setVideoDimensions(pendingBitrate, 0)
            pendingBitrate = 0
        }
        updateSelectedTracks()

        durationMs = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET }?.toInt() ?: 0
        if (exoPlayer?.isCurrentMediaItemLive == true) {
            durationMs = if (durationMs > 60000) -durationMs else -1
        }
        // Live windows over 60 s start near the live end: a stored position of 30000 is capped to
        // 20000 before seekTo maps it into the window.
        if (exoPlayer?.isCurrentMediaItemLive == true && isLiveContent()) {
            // live offset
            seekTo(positionMs.coerceAtMost(20000))
        }
    }

    /**
     * Main.immediate runs the block at once when already on the main thread and posts it
     * otherwise; the returned Job lets callers cancel delayed blocks.
     */
    private fun runInMain(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(Dispatchers.Main.immediate) { block() }
    }

    private fun adjustBufferingJob() {
        val player = exoPlayer ?: return
        // Reports the player's buffered duration in milliseconds as info -1107.
        infoListener?.onInfo(this, -1107, player.totalBufferedDuration.toInt())
    }

    private suspend fun releaseExoPlayer(thisRun: ExoPlayer) {
        Log.v { "[np][exo] release" }
        thisRun.removeListener(this)
        thisRun.removeAnalyticsListener(sharedState)
        thisRun.release()
    }

    /**
     * Plays a stored download by rebuilding its item from the saved request. Because the cache
     * factory reads from the download cache, the stored data is used, and the item is prepared
     * here.
     */
    private suspend fun setDataSourceInternal(streamSource: MediaSource, player: ExoPlayer) {
        val download = ExoDownloadManager.getDownload(streamSource.id)
        Log.vv { "[np][exo] setDataSource id: ${streamSource.id}, download: $download" }
        if (download != null) {
            val downloadRequest = download.request
            Log.vv {
                "[np][exo] streamKeys: ${downloadRequest.streamKeys.size}, uri: ${downloadRequest.uri}"
            }
            val mediaItemBuilder = MediaItem.Builder().apply {
                setMediaId(downloadRequest.id)
                setUri(downloadRequest.uri)
                setCustomCacheKey(downloadRequest.customCacheKey)
                setMimeType(downloadRequest.mimeType)
                setStreamKeys(downloadRequest.streamKeys)
                // A stored offline key set id lets Widevine content play without fetching a new
                // license.
                downloadRequest.keySetId?.let { drmKeySetId ->
                    setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                            .setKeySetId(drmKeySetId).build()
                    )
                }
            }

            player.setMediaItem(mediaItemBuilder.build())
            prepareInternal()
        } else {
            // No stored download for this source: report it as an error
            errorListener?.onError(this, -1004, 0)
        }
    }

    override fun setVideoScalingMode(mode: Int) {}

    companion object {

        /**
         * Ids 199 and 198 keep these entries apart from text entries, which use 300 and up, and
         * 399.
         */
        private val AUTO_VIDEO_TRACK = PlayerTrackInfo(1, false, 0, "", "", 0, 0, 0L, 199)
        private val AUTO_AUDIO_TRACK = PlayerTrackInfo(1, false, 1000, "", "", 0, 0, 0L, 198)

        private var cronetEngine: CronetEngine? = null
        private var httpDataSourceFactory: HttpDataSource.Factory? = null

        private val sharedState = PlayerLogger()
        private val downloadLogListener = object : TransferListener {
            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (TvLog.isEnabled()) TvLog.logDebug(Log.tag, "[np] downloaded ${dataSpec.uri.lastPathSegment}")
            }

            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit

            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) = Unit

            override fun onBytesTransferred(
                source: DataSource,
                dataSpec: DataSpec,
                isNetwork: Boolean,
                bytesTransferred: Int
            ) = Unit
        }

        /**
         * Prefers Cronet and falls back to the default HTTP stack when no engine can be built.
         * Each call makes a new factory, and a Cronet factory gets its own two-thread pool.
         */
        fun createDataSourceFactory(context: Context): HttpDataSource.Factory {
            val cronetEngine = getOrCreateCronetEngine(context)
            return if (cronetEngine != null) {
                if (TvLog.isEnabled()) TvLog.logVerbose(Log.tag, "[np] use Cronet Engine")
                CronetDataSource.Factory(
                    cronetEngine,
                    Executors.newFixedThreadPool(2)
                )
            } else {
                createDefaultDataSourceFactory()
            }
        }

        fun createDefaultDataSourceFactory(): DefaultHttpDataSource.Factory {
            val manager = CookieManager()
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            // Installs the cookie manager for the whole process, replacing any default cookie
            // handler.
            CookieHandler.setDefault(manager)
            val factory = DefaultHttpDataSource.Factory()
            factory.setAllowCrossProtocolRedirects(true)
            return factory
        }

        /**
         * Builds the engine at most once per process; if building yields null, it tries again on
         * the next call.
         */
        @Synchronized
        fun getOrCreateCronetEngine(context: Context): CronetEngine? {
            if (cronetEngine == null) {
                cronetEngine = CronetUtil.buildCronetEngine(context)
            }
            return cronetEngine
        }

        /**
         * Gives every player instance the same HTTP factory; ExoDownloadManager calls
         * createDataSourceFactory directly and gets its own.
         */
        @Synchronized
        fun getOrCreateDataSourceFactory(context: Context): HttpDataSource.Factory {
            if (httpDataSourceFactory == null) {
                httpDataSourceFactory = createDataSourceFactory(context)
            }
            return httpDataSourceFactory!!
        }
    }

    /**
     * Sends ExoPlayer event log lines to the app log, with errors at the more verbose level.
     */
    private class PlayerLogger : EventLogger(null as MappingTrackSelector?) {
        override fun logd(msg: String) {
            Log.v { "[np] $msg" }
        }

        override fun loge(msg: String) {
            Log.vv { "[np][error] $msg" }
        }
    }

    private class RetryPolicyLogger : DefaultLoadErrorHandlingPolicy() {

        /**
         * Keeps the default retry delay and only logs the error count, delay and exception.
         */
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            val delay = super.getRetryDelayMsFor(loadErrorInfo)
            android.util.Log.w(
                "",
                "[np] getRetryDelayMsFor (count: ${loadErrorInfo.errorCount}, delay: $delay) ${loadErrorInfo.exception}"
            )
            return delay
        }
    }
}
