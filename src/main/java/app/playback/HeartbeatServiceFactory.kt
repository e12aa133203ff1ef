/*
 * Collects the playback services for one stream in a fixed order. Analytics services come first,
 * then a single heartbeat service when the stream has heartbeat settings, then any
 * multiple-heartbeat services already stored on the stream. A watch-progress service is always
 * added last and sends WatchProgressChangedEvent when playback is released. Optional entries are
 * skipped when their source is null. createMultipleHeartbeatServices is a separate entry point
 * that builds multiple-heartbeat services from the stream's own settings.
 */
package app.playback

import app.player.surface.AnalyticsContentDetails
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.content.watchprogress.WatchProgressChangedEvent
import com.talnemex.common.features.advertisement.AdWebPlayerHolder
import com.talnemex.common.player.heartbeat.HeartbeatService
import com.talnemex.common.player.heartbeat.MultipleHeartbeatService
import playback.PlaybackService

object HeartbeatServiceFactory {
    fun createServices(stream: StreamItem, content: PlayableContent, metadata: AnalyticsContentDetails?): List<PlaybackService> {
        return ArrayList<PlaybackService>().apply {
            val analyticsService = createPlaybackServices(stream, content, metadata)
            if (analyticsService != null) {
                addAll(analyticsService)
            }

            val heartbeatService = createHeartbeatService(stream)
            if (heartbeatService != null) {
                add(heartbeatService)
            }

            stream.multipleHeartbeatServices?.map { add(it) }

            add(createWatchProgressService())
        }
    }

    /**
     * Returns null when the stream has no multiple-heartbeat settings. Each service gets the
     * stream's DRM flag and the ad web player events flow.
     */
    fun createMultipleHeartbeatServices(stream: StreamItem): List<PlaybackService>? {
        return stream.multipleHeartbeats?.map {
            MultipleHeartbeatService.create(it, stream.hasDrm, AdWebPlayerHolder.eventsFlow())
        }
    }

    private fun createPlaybackServices(stream: StreamItem, content: PlayableContent?, metadata: AnalyticsContentDetails?): List<PlaybackService>? {
        return content?.let { PlayerAnalyticsFactory.buildAnalytics(stream, it, metadata) }
    }

    private fun createHeartbeatService(stream: StreamItem): PlaybackService? {
        // Built from the heartbeat's URL and its interval in milliseconds.
        return stream.heartbeat?.let { HeartbeatService.create(it.url, it.intervalMs) }
    }

    private fun createWatchProgressService(): PlaybackService {
        return WatchProgressService()
    }

    private class WatchProgressService : PlaybackService {
        override fun onReleased() {
            WatchProgressChangedEvent.send()
        }
    }
}
