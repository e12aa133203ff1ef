/*
 * Sends heartbeat reports by filling a URI template with action, timestamp, duration and version
 * values and issuing a GET for each. START, WATCH and END come from the base class callbacks, and
 * a pause also sends WATCH. create checks the URL, adds any missing report keys to the template
 * and sets a minimum interval.
 */
package com.talnemex.common.player.heartbeat

import android.net.Uri
import com.damnhandy.uri.template.UriTemplate
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.Log
import okhttp3.Request
import playback.PlaybackService

open class HeartbeatService(
    intervalMs: Long,
    private val urlTemplate: UriTemplate
) :
    AbstractHeartbeatService(intervalMs) {

    override fun sendWatch() = sendAction(Action.WATCH)

    override fun sendEnd() = sendAction(Action.END)

    /**
     * A pause sends an extra WATCH that uses the position captured in onPause.
     */
    override fun onPaused() = sendAction(Action.WATCH)

    override fun sendStart() = sendAction(Action.START)

    private fun sendAction(action: Action) {
        // Nothing is sent while ConnectionManager reports no connection.
        val isOnline = ConnectionManager.isOnline()
        // Requests are sent only when isOnline() returns true; when it returns false, nothing is
        // sent.
        if (!isOnline) {
            return
        }
        // When expandOrNull yields null, the action is dropped without logging.
        val uriTemplate = urlTemplate.expandOrNull() ?: return
        Log.debugFor(this@HeartbeatService, "[hb] send action - $action")
        with(uriTemplate) {
            // Reading the getter may query the player, so the value is read once and then reused
            // below.
            val duration = duration
            // A duration of 1 or below means it is unknown, and the key is left unset.
            if (duration > 0 && duration != 1) {
                set(KEY_DURATION, duration)
            }
            val playbackPositionMs = playbackPositionMs
            val streamTimestampMs = streamTimestampMs
            val loadingDeviceTimeMs = System.currentTimeMillis()
            // Timestamp priority is a known duration, then the buffered position, then device
            // time. For example, with duration 1, streamTimestampMs -1, a clock of 50000 and a
            // position of 2000, the timestamp is 48000.
            val timestamp = when {
                duration > 0 && duration != 1 -> playbackPositionMs.toLong()
                streamTimestampMs != -1L -> streamTimestampMs
                else -> loadingDeviceTimeMs - playbackPositionMs
            }
            set(KEY_TIMESTAMP, timestamp.toString())
            set(KEY_ACTION, action.key)
            set(KEY_VERSION, "1")
        }.let { template ->
            try {
                // Runs as a blocking call on the calling coroutine; exceptions are logged and not
                // rethrown.
                val request = Request.Builder().url(template.expand()).build()
                Log.debugFor(this@HeartbeatService, "[hb] send url ${request.url}")
                client.newCall(request).execute().use { response ->
                    Log.debugFor(this@HeartbeatService, "on response ${response.code}")
                }
            } catch (e: Exception) {
                Log.logException(this@HeartbeatService, e)
            }
        }
    }

    /**
     * Each key is the value written to the action parameter.
     */
    private enum class Action(val key: String) {
        START("start"),
        WATCH("watch"),
        END("end")
    }

    companion object {
        private const val KEY_VERSION = "v"
        private const val KEY_ACTION = "action"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_DURATION = "duration"

        /**
         * Returns null for a blank URL or one that cannot become a template. The interval is
         * raised to at least 1000, so 200 becomes 1000.
         */
        fun create(url: String, intervalMs: Long): PlaybackService? {
            val template = url.buildTemplate() ?: return null
            val interval = intervalMs.coerceAtLeast(1000L)
            return HeartbeatService(interval, template)
        }

        private fun String.buildTemplate(): UriTemplate? {
            if (this.isBlank()) {
                return null
            }
            var resultTemplate = buildUriTemplate() ?: return null
            // Expanding with no values exposes the query parameter names already fixed in the URL.
            val queryParameters = Uri.parse(resultTemplate.expand()).queryParameterNames
            // Keeps only keys that are neither template variables nor existing parameters. For
            // example, a URL with a v parameter and an {action} variable yields timestamp and
            // duration.
            val additionalKeys =
                listOf(KEY_VERSION, KEY_ACTION, KEY_TIMESTAMP, KEY_DURATION).filter { key ->
                    !resultTemplate.hasVariable(key) && key !in queryParameters
                }
            if (additionalKeys.isNotEmpty()) {
                // When the rebuild yields null, the first template is kept.
                buildUriTemplate(additionalKeys)?.let {
                    resultTemplate = it
                }
            }
            return resultTemplate
        }
    }
}
