/*
 * Turns one AnalyticsData into playback services by asking each registered creator in turn.
 */
package app.player.surface

import com.talnemex.utils.TvLog
import playback.PlaybackService

object AnalyticsEventSender {
    private val creators = mutableListOf<AnalyticsCreator>()

    fun createAnalytics(analyticsData: AnalyticsData): List<PlaybackService> {
        // A creator that throws is logged and skipped, so one failure never blocks the rest;
        // results keep creator order.
        return creators.mapNotNull {
            runCatching {
                it.create(analyticsData)
            }.onFailure {
                TvLog.warn(this, "Error when creating analytics: $it")
            }.getOrNull()
        }
    }

    interface AnalyticsCreator {
        fun create(analyticsData: AnalyticsData): PlaybackService
    }
}
