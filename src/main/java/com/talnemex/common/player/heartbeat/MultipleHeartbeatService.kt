/*
 * Turns player and ad events into outgoing heartbeat URLs, one URL template per action type, and
 * fills each template's placeholders at the moment it is sent. Player callbacks inherited from
 * AbstractHeartbeatService start and stop elapsed-realtime timers for content, pause, buffering
 * and ads. sendAction reads those timers through resolveValue, and each read reports and then
 * zeroes the time accumulated so far. Ad events arrive as strings on a flow that init collects
 * until the content changes. All timer fields are shared state updated under synchronized(this),
 * and create builds the action map from a MultipleHeartbeatInfoItem.
 */
package com.talnemex.common.player.heartbeat

import android.media.MediaPlayer
import android.os.Build
import android.os.SystemClock
import base.AppContextHolder
import com.talnemex.common.BoolResIds
import com.talnemex.common.player.PlayerController
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.libdeviceutils.DeviceIdUtils
import com.talnemex.libdeviceutils.DeviceType
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.utils.TvLog
import playback.PlaybackService
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.text.Regex

/**
 * Each instance serves one heartbeat configuration. actions holds only the action types that have
 * a configured URL.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
open class MultipleHeartbeatService(
    private val heartbeatName: String?,
    private val intervalMs: Long,
    private val drm: Boolean,
    private val actions: Map<ActionType, MultipleHeartbeatDto.Action>,
    advEventsFlow: Flow<String>,
) : AbstractHeartbeatService(intervalMs) {
    /**
     * Colons are stripped, so 00:11:22 becomes 001122. The value is empty when the MAC is
     * unavailable.
     */
    private val macAddress: String = DeviceIdUtils.getMacAddress()?.replace(":", "") ?: ""
    /**
     * rawOffset ignores daylight saving, so UTC+3 gives 10800000 ms and then "10800".
     */
    private val timeZoneOffset: String = TimeUnit.MILLISECONDS.toSeconds(
        TimeZone.getDefault().rawOffset.toLong()
    ).toString()
    /**
     * Set by onError and never cleared, so later requests keep reporting the last error.
     */
    private var errorTitle: String = ""
    /**
     * Set in sendStart. vitrina_stream_or_ad_initial_buffering_msec reports startedAtMs minus
     * preparedAtMs.
     */
    private var startedAtMs: Long = 0

    private var preparedAtMs: Long = 0

    /**
     * Reset to 0 each time vitrina_buffering_count is resolved, so each request reports only the
     * buffering starts since the previous read.
     */
    private var bufferingCount = 0
    /**
     * Each *StartMs field is 0 while its timer is stopped, or else the elapsedRealtime at which
     * the current run began. Each *DurationMs field holds time that has accumulated but not yet
     * been reported.
     */
    private var bufferingStartMs: Long = 0
    private var bufferingDurationMs: Long = 0
    private var pauseStartMs: Long = 0
    private var pauseDurationMs: Long = 0
    private var adStartMs: Long = 0
    private var adDurationMs: Long = 0
    private var contentStartMs: Long = 0
    private var contentDurationMs: Long = 0

    init {
        // Runs on GlobalScope, so it outlives this service until the wait below completes.
        GlobalScope.launch(Dispatchers.IO + createStubExceptionHandler(this)) {
            // Only the first non-null content is mapped to ad events. Any later emission, whether
            // new content or null, yields true and ends the wait.
            var firstTime = true
            // Waits until the content is replaced or cleared, then releases the player
            PlayerController.contentFlow
                .flatMapLatest { content ->
                    if (content != null && firstTime) {
                        firstTime = false
                        // Ad events map to false so the filter drops them. flatMapLatest cancels
                        // this inner flow as soon as the content changes.
                        advEventsFlow.map { event ->
                            onAdvEvent(event)
                            false
                        }
                    } else {
                        flowOf(true)
                    }
                }
                .filter { it }
                .first()
            // Called exactly once, after the first true value is taken.
            onPlayerChanged(null)
        }
    }

    /**
     * A running timer has its elapsed time folded into the duration and its start moved to now, so
     * it keeps running without counting twice. The duration is then zeroed. Example:
     * adStartMs=10000, now=13000, adDurationMs=2000 returns 5000, sets start to 13000 and duration
     * to 0.
     */
    private fun clientAdSecondsMillis(): Long {
        return if (adStartMs > 0) {
            val relative = SystemClock.elapsedRealtime() - adStartMs
            adDurationMs += relative
            adStartMs += relative
            adDurationMs
        } else {
            adDurationMs
        }
            .apply { adDurationMs = 0 }
    }

    /**
     * Integer division truncates and the remainder is already zeroed, so 5999 ms reports "5" and
     * the 999 ms is lost.
     */
    private fun clientAdSeconds() =
        synchronized(this) { (clientAdSecondsMillis() / 1000).toString() }

    /**
     * Uses the same read-and-reset scheme as clientAdSecondsMillis, applied to content time.
     */
    private fun contentSeconds(): String =
        synchronized(this) {
            if (contentStartMs > 0) {
                val relative = SystemClock.elapsedRealtime() - contentStartMs
                contentDurationMs += relative
                contentStartMs += relative
                contentDurationMs
            } else {
                contentDurationMs
            }
                .apply { contentDurationMs = 0 }
        }
            .let { (it / 1000).toString() }

    /**
     * Uses the same read-and-reset scheme, applied to pause time.
     */
    private fun pauseSeconds() =
        synchronized(this) {
            if (pauseStartMs > 0) {
                val relative = SystemClock.elapsedRealtime() - pauseStartMs
                pauseDurationMs += relative
                pauseStartMs += relative
                pauseDurationMs
            } else {
                pauseDurationMs
            }
                .apply { pauseDurationMs = 0 }
        }
            .let { (it / 1000).toString() }

    /**
     * Returns "0" only when the playing timed-text track's language is "und". No player or no such
     * track gives "1".
     */
    private fun subtitlesMode(): String {
        return if (player?.playerTrackInfo?.find {
                it.isTimedTextTrack && it.isPlayback
            }?.language == "und"
        ) {
            "0"
        } else {
            "1"
        }
    }

    /**
     * Uses the same read-and-reset scheme, applied to buffering time.
     */
    private fun bufferingSeconds(): String =
        synchronized(this) {
            if (bufferingStartMs > 0) {
                val relative = SystemClock.elapsedRealtime() - bufferingStartMs
                bufferingDurationMs += relative
                bufferingStartMs += relative
                bufferingDurationMs
            } else {
                bufferingDurationMs
            }
                .apply { bufferingDurationMs = 0 }
        }
            .let { (it / 1000).toString() }


    /**
     * Stops the ad timer and banks the running time. It does nothing when the timer is already
     * stopped.
     */
    private fun pauseAdTimer() {
        synchronized(this) {
            if (adStartMs > 0) {
                adDurationMs += SystemClock.elapsedRealtime() - adStartMs
                adStartMs = 0
            }
        }
    }

    /**
     * Does nothing while the timer runs, so repeated starts do not reset the current run.
     */
    private fun resumeAdTimer() {
        synchronized(this) {
            if (adStartMs == 0L) {
                adStartMs = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Content time restarts only when buffering was actually active.
     */
    private fun stopBuffering() {
        synchronized(this) {
            if (bufferingStartMs > 0) {
                bufferingDurationMs += SystemClock.elapsedRealtime() - bufferingStartMs
                bufferingStartMs = 0
                if (contentStartMs == 0L) {
                    contentStartMs = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    /**
     * The count grows only on a stopped-to-started transition, so repeated start signals count
     * once. The content timer stops so buffering is not counted as content.
     */
    private fun startBuffering() {
        synchronized(this) {
            if (bufferingStartMs == 0L) {
                bufferingStartMs = SystemClock.elapsedRealtime()
                bufferingCount++

                if (contentStartMs > 0) {
                    contentDurationMs += SystemClock.elapsedRealtime() - contentStartMs
                    contentStartMs = 0
                }
            }
        }
    }


    /**
     * Events that only affect the ad timer return null and send nothing. Unknown event names are
     * ignored.
     */
    private fun onAdvEvent(event: String) {
        val actionToSend = when (event) {
            "adRequested" -> {
                ActionType.AD_REQUEST
            }

            "adItemStarted" -> {
                resumeAdTimer()
                ActionType.AD_START
            }

            "adClick" -> ActionType.AD_CLICK

            "adItemFinished" -> {
                ActionType.AD_END
            }

            "pauseAd" -> {
                pauseAdTimer()
                null
            }

            "resumeAd" -> {
                // The ad timer restarts only while some ad time is still unreported.
                if (adDurationMs > 0) resumeAdTimer()
                null
            }

            "adFinished" -> {
                pauseAdTimer()
                null
            }

            "adError", "adItemError", "adPageError" -> {
                pauseAdTimer()
                ActionType.AD_ERROR
            }

            else -> null
        }
        if (actionToSend != null) {
            // Both sends run in one coroutine on the inherited scope, so START always goes out
            // before AD_START.
            scope.launch {
                if (actionToSend == ActionType.AD_START) {
                    sendAction(ActionType.START)
                }
                sendAction(actionToSend)
            }
        }
    }

    /**
     * Starts the content timer directly.
     */
    override fun sendStart() {
        startedAtMs = SystemClock.elapsedRealtime()
        contentStartMs = SystemClock.elapsedRealtime()
        sendAction(ActionType.START)
    }

    override fun sendWatch() {
        sendAction(ActionType.HEARTBEAT)
    }

    /**
     * Repeated pauses keep the first pause start, but PAUSE is sent on every call.
     */
    override fun onPaused() {
        synchronized(this) {
            if (pauseStartMs == 0L) {
                pauseStartMs = SystemClock.elapsedRealtime()
                if (contentStartMs > 0) {
                    contentDurationMs += SystemClock.elapsedRealtime() - contentStartMs
                    contentStartMs = 0
                }
            }
        }
        sendAction(ActionType.PAUSE)
    }

    /**
     * RESUME is sent even when no pause was recorded.
     */
    override fun onResumed() {
        synchronized(this) {
            if (pauseStartMs > 0) {
                pauseDurationMs += SystemClock.elapsedRealtime() - pauseStartMs
                pauseStartMs = 0
                if (contentStartMs == 0L) {
                    contentStartMs = SystemClock.elapsedRealtime()
                }
            }
        }
        sendAction(ActionType.RESUME)
    }

    override fun sendEnd() {
        sendAction(ActionType.STOP)
    }

    /**
     * Recorded before super.onPrepared for the initial-buffering value.
     */
    override fun onPrepared() {
        preparedAtMs = SystemClock.elapsedRealtime()
        super.onPrepared()
    }

    /**
     * Set before sending so the ERROR URL carries it. For example, what=1 and extra=-1004 give
     * "error 1 -1004".
     */
    override fun onError(what: Int, extra: Int) {
        errorTitle = "error $what $extra"
        sendAction(ActionType.ERROR)
        super.onError(what, extra)
    }

    /**
     * Timers are updated before super.onInfo runs.
     */
    override fun onInfo(what: Int, extra: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                startBuffering()
            }

            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                stopBuffering()
            }

            -1105 -> {
                if (extra >= 0) {
                    // start buffer/resume from buffering
                    startBuffering()
                } else {
                    // stop buffering
                    stopBuffering()
                }
            }
        }
        super.onInfo(what, extra)
    }

    private fun sendAction(actionType: ActionType) {
        // Nothing is sent or queued while offline. Timer and count reads happen only inside
        // placeholder resolution, so time accumulated while offline is reported with the next
        // request sent online.
        // isOnline() is false while the status is DISCONNECTED
        if (ConnectionManager.isOnline()) {
            // Action types without a configured URL are silently skipped.
            val actionUrl = actions[actionType]?.url
            if (actionUrl != null) {

                // Matches "=", ":" or "|" followed by {name}. The leading character is kept and
                // the braces are replaced, so "&v={v}" becomes "&v=1".
                val resolved = STATIC_PARAMS_PLACEHOLDER.replace(actionUrl) { matched ->
                    val firstLetter = matched.value.substring(0, 1)
                    // The name is the text between the opening "X{" and the closing "}".
                    val name = matched.value.substring(2, matched.value.length - 1)
                    // Resolved once per occurrence. A reset-on-read placeholder that appears twice
                    // in one URL reports 0 the second time.
                    val value = resolveValue(name, actionType)
                    firstLetter + value
                }

                TvLog.debugTagged("", "[hb] send action $actionType for $heartbeatName | $resolved")
                sendUrl(resolved)
            }
        }
    }

    /**
     * Static values win over computed ones. Names with timers or counters clear that state as a
     * side effect.
     */
    private fun resolveValue(
        name: String,
        actionType: ActionType
    ): String? {
        val result: String? = STATIC_PARAMS[name]
        if (result != null) {
            return result
        }
        // Unknown names resolve to an empty string.
        return when (name) {
            "v" -> "1"
            "timestamp" -> currentPositionMs.toString()
            "vitrina_buffering_count" -> bufferingCount.toString().apply { bufferingCount = 0 }
            "client_time_zone_offset" -> timeZoneOffset
            "duration" -> duration.takeIf { it > 1 }?.toString() ?: ""
            "bitrate" -> player?.playerTrackInfo
                ?.find { it.isVideoTrack && it.isPlayback }
                ?.bitrate
                ?.toString()
                .orEmpty()

            "vitrina_mode" -> streamTypeOf(duration)
            "tns_mac" -> macAddress
            "tns_fts" -> TimeUnit.MILLISECONDS.toSeconds(
                if (duration > 1) {
                    // With a known duration (VOD) this is the playback position. Otherwise it is
                    // the stream timestamp, or else wall-clock time minus the position.
                    currentPositionMs
                } else if (streamTimestampMs != -1L) {
                    streamTimestampMs
                } else {
                    System.currentTimeMillis() - currentPositionMs
                }
            ).toString()

            "tns_vts" -> TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
            "advid", "tns_advid" -> ADV_ID
            "event_timestamp" -> currentTimestampSeconds()
            "vitrina_init_before_stream_or_ad_request_msec" -> ""
            "stream_timestamp" -> if (streamTimestampMs != -1L)
                // -1 marks an unknown stream timestamp, which yields "".
                TimeUnit.MILLISECONDS.toSeconds(streamTimestampMs).toString()
            else ""

            "vitrina_stream_or_ad_initial_buffering_msec" -> (startedAtMs - preparedAtMs).toString()
            "vitrina_buffering_sec" -> bufferingSeconds()
            "vitrina_error_title" -> errorTitle
            "vitrina_error_adv" -> ""
            "vitrina_pause_sec" -> pauseSeconds()
            "vitrina_content_sec" -> contentSeconds()
            "vitrina_client_ad_sec" -> clientAdSeconds()
            "action" -> actionType.key
            "vitrina_drm" -> (if (drm) 1 else 0).toString()

            "vitrina_is_subtitles_mode" -> subtitlesMode()
            "vitrina_is_fullscreen_mode" -> if (PlayerController.isReady) "1" else "0"
            "vitrina_is_muted" -> if (PlayerController.volume == 0f) "1" else "0"

            else -> ""
        }
    }


    /**
     * key is what the "action" placeholder resolves to.
     */
    enum class ActionType(val key: String) {
        START("on_start"),
        HEARTBEAT("on_heartbeat"),
        PAUSE("on_pause"),
        RESUME("on_resume"),
        REWIND("on_rewind"),
        STOP("on_stop"),
        ERROR("error"),
        AD_REQUEST("ad_request_no_wrapper"),
        AD_START("ad_creative_start"),
        AD_END("ad_creative_end"),
        AD_SKIP("ad_creative_skip"),
        AD_CLICK("ad_creative_click"),
        AD_ERROR("ad_error"),
    }

    companion object {
        /**
         * Matches "={{name}}" where the name has no whitespace. The lazy quantifier stops at the
         * first "}}".
         */
        private val DOUBLE_BRACES_PLACEHOLDER = Regex("=\\{\\{[\\S]*?\\}\\}")
        /**
         * The class [=|:] matches "|" as a literal as well.
         */
        private val STATIC_PARAMS_PLACEHOLDER = Regex("[=|:]\\{[\\S]*?\\}")
        /**
         * Read when the companion initializes, so AppContextHolder.context must be set before this
         * class is first used.
         */
        private val IS_TV = AppContextHolder.context
            .getResources()
            .getBoolean(BoolResIds.isTv)
        /**
         * TV takes precedence over tablet detection. Anything else is reported as "mobile".
         */
        private val DEVICE_TYPE = if (IS_TV) "tv" else if (DeviceType.detect(AppContextHolder.context).isTablet) "tablet" else "mobile"
        private val DEVICE_VENDOR = DeviceIdUtils.urlEncode(DeviceIdUtils.getDeviceBrand())
        private val DEVICE_MODEL = DeviceIdUtils.urlEncode(Build.MODEL)
        private val ADV_ID = AbstractHeartbeatService.getDeviceId()

        /**
         * Values are fixed for the process lifetime and take priority in resolveValue.
         */
        private val STATIC_PARAMS = mapOf(
            "os_name" to "android",
            "vitrina_user_os_ver_major" to Build.VERSION.SDK_INT.toString(),
            "device_vendor" to DEVICE_VENDOR,
            "device_model" to DEVICE_MODEL,
            "vitrina_device_type" to DEVICE_TYPE,
            "app_package_id" to DeviceIdUtils.urlEncode(AppContextHolder.context.getPackageName()),
            "vitrina_ad_position" to "preroll",
            "vitrina_product" to if (IS_TV) "app_androidtv" else "app_android",
            "vitrina_is_web_player" to "0"
        )

        /**
         * Only non-null actions enter the map, and their URLs are normalized before the service
         * sees them.
         */
        fun create(
            heartbeat: MultipleHeartbeatInfoItem,
            drm: Boolean,
            advEventsFlow: Flow<String>,
        ): PlaybackService {
            // Intervals shorter than one second are raised, so 500 becomes 1000.
            val intervalMs = heartbeat.intervalMs.coerceAtLeast(1000L)
            val heartbeatName = heartbeat.name
            val actions = heartbeat.actions
            return MultipleHeartbeatService(
                heartbeatName,
                intervalMs,
                drm,
                listOfNotNull(
                    actions.onStart?.let { ActionType.START to it },
                    actions.onHeartbeat?.let { ActionType.HEARTBEAT to it },
                    actions.onPause?.let { ActionType.PAUSE to it },
                    actions.onResume?.let { ActionType.RESUME to it },
                    actions.onRewind?.let { ActionType.REWIND to it },
                    actions.onStop?.let { ActionType.STOP to it },
                    actions.onError?.let { ActionType.ERROR to it },
                    actions.onAdRequest?.let { ActionType.AD_REQUEST to it },
                    actions.onAdStart?.let { ActionType.AD_START to it },
                    actions.onAdEnd?.let { ActionType.AD_END to it },
                    actions.onAdSkip?.let { ActionType.AD_SKIP to it },
                    actions.onAdClick?.let { ActionType.AD_CLICK to it },
                    actions.onAdError?.let { ActionType.AD_ERROR to it },
                ).associate { (type, action) ->
                    // "={{name}}" placeholders are turned into "={name}"
                    type to action.copy(
                        url = DOUBLE_BRACES_PLACEHOLDER.replace(action.url) {
                            "={" + it.value.substring(3, it.value.length - 2) + "}"
                        }
                    )
                },
                advEventsFlow,
            )
        }

        /**
         * Epoch seconds, which do not depend on the calendar's zone.
         */
        private fun currentTimestampSeconds(): String {
            return TimeUnit.MILLISECONDS.toSeconds(
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            ).toString()
        }

        /**
         * 3600 gives "vod", 0 gives "live" and -5 gives "drv". 1 and -1 give "".
         */
        private fun streamTypeOf(duration: Int): String {
            return when {
                duration > 1 -> "vod"
                duration == 0 -> "live"
                duration < -1 -> "drv"
                else -> ""
            }
        }
    }
}
