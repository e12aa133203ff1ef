/*
 * Contract for supplying player lifecycle listeners and building per-stream playback services; the
 * content status passed to createServices may be null.
 */
package app.playback

import app.player2.PlayerLifecycle
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.player.states.ContentStatus
import playback.PlaybackService

interface PlaybackServicesProvider {
    fun listListeners(): List<PlayerLifecycle>
    fun createServices(stream: StreamItem, content: PlayableContent, status: ContentStatus?): List<PlaybackService>
}
