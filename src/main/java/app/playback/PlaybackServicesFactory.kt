/*
 * Supplies the player's lifecycle listeners and the playback services for a stream. createServices
 * first derives analytics details from the content status and passes them to
 * HeartbeatServiceFactory. It then appends a service that feeds watch statistics to
 * PlaybackStatsCollector. When the downloads feature is on and the content was downloaded, the
 * downloads manager's playback service goes last. The single listener sends
 * WatchProgressChangedEvent on detach.
 */
package app.playback

import app.player.surface.AnalyticsContentDetails
import app.player2.PlayerLifecycle
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.content.watchprogress.WatchProgressChangedEvent
import com.talnemex.common.features.downloads.DownloadsManager
import com.talnemex.common.player.states.ContentStatus
import kotlinx.coroutines.runBlocking
import playback.PlaybackService
import uservote.PlaybackStatsCollector

class PlaybackServicesFactory : PlaybackServicesProvider {
    override fun listListeners(): List<PlayerLifecycle> {
        return ArrayList<PlayerLifecycle>().apply { add(WatchProgressListener()) }
    }

    override fun createServices(stream: StreamItem, content: PlayableContent, status: ContentStatus?): List<PlaybackService> {
        // A movie contributes only its genres. A series also adds the next episode's numbers and
        // name. Any other status, or null, gives no details.
        val metadata = when (status) {
            is ContentStatus.Available.Movie -> {
                AnalyticsContentDetails(
                    genres = status.item.info.genres
                )
            }
            is ContentStatus.Available.Series -> {
                val nextEpisodeId = status.item.nextEpisodeId
                // Each season yields at most its first episode matching nextEpisodeId. If the next
                // episode is in season 2, the list holds that one entry. With no match, all
                // episode fields stay null and only genres are set.
                val episodes = status.item.seasons
                    .flatMap {
                        it.episodes.find { it.id == nextEpisodeId }?.episode?.let { episode -> listOf(episode) }.orEmpty()
                    }
                val episode = episodes.firstOrNull()

                AnalyticsContentDetails(
                    seasonNumber = episode?.seasonNumber,
                    episodeNumber = episode?.episodeNumber,
                    episodeName = episode?.name,
                    genres = status.item.info.genres
                )
            }
            else -> null
        }

        // WatchStatsService is placed after the heartbeat factory's list, whose last entry is the
        // watch-progress service.
        val services = HeartbeatServiceFactory.createServices(stream, content, metadata) + WatchStatsService()
        // An offline playback service, when one is found, is appended last.
        return findOfflineItem(content.id, ManagerHolder.downloadsManager)?.let { services + it } ?: services
    }

    /**
     * Search for an offline item with the related content id
     * @param contentId the target content id
     * @param downloadsManager the downloads manager
     * @return the offline item or null if not ready or not exists
     */
    private fun findOfflineItem(contentId: String, downloadsManager: DownloadsManager) =
        if (downloadsManager.isFeatureEnabled()) {
            // runBlocking holds the calling thread until the download lookup returns. A missing
            // item gives null.
            runBlocking { downloadsManager.findDownloadItem(contentId) }?.let { downloadsManager.getPlaybackService(it.id) }
        } else {
            null
        }

    /**
     * Counts the watch for the rate-the-app vote: [PlaybackStatsCollector] over the player's events.
     */
    private class WatchStatsService : PlaybackService {
        /**
         * Each service instance has its own collector, so each createServices call counts its
         * watch separately.
         */
        private val stats = PlaybackStatsCollector()
        override fun onPrepared() = stats.onPrepared()
        override fun onPlay() = stats.onStarted()
        override fun onPause() = stats.onPaused()
        /**
         * The seek position is ignored; only the fact that a seek happened is recorded.
         */
        override fun onSeekTo(positionMs: Int) = stats.markSeeked()
        override fun onReleased() = stats.onEnd()
    }

    private class WatchProgressListener : PlayerLifecycle {
        override fun onDetach() {
            WatchProgressChangedEvent.send()
        }

        override fun onRelease() = Unit
    }
}
