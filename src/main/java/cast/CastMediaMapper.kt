package cast

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import org.json.JSONObject

/**
 * Maps the open content and its stream to the cast receiver's media, and reads the content back
 * from the media the receiver plays: the content id and type travel in the media's custom data.
 */
object CastMediaMapper {
    private const val KEY_CONTENT_ID = "id"
    private const val KEY_CONTENT_TYPE = "object"

    /**
     * Null when the stream has no URL to hand over. Channels are live streams, the rest buffered.
     */
    fun toMediaInfo(content: PlayableContent, stream: StreamItem): MediaInfo? {
        if (stream.url.isBlank()) return null
        val customData = JSONObject().put(KEY_CONTENT_ID, content.id)
        contentTypeOf(content)?.let { customData.put(KEY_CONTENT_TYPE, it) }
        val metadata = MediaMetadata(
            if (content.isChannel) MediaMetadata.MEDIA_TYPE_GENERIC else MediaMetadata.MEDIA_TYPE_MOVIE
        ).apply {
            content.title?.let { putString(MediaMetadata.KEY_TITLE, it) }
            content.subtitle?.let { putString(MediaMetadata.KEY_SUBTITLE, it) }
        }
        return MediaInfo.Builder(stream.url)
            .setContentUrl(stream.url)
            .setStreamType(if (content.isChannel) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(mimeTypeOf(stream.protocol))
            .setMetadata(metadata)
            .setCustomData(customData)
            .build()
    }

    /**
     * The id of the content the media was made for, null for media that came from elsewhere.
     */
    fun getContentId(mediaInfo: MediaInfo): String? =
        mediaInfo.customData?.optString(KEY_CONTENT_ID)?.takeIf { it.isNotEmpty() }

    /**
     * "movie", "channel", "episode" or "event"; null for media that came from elsewhere.
     */
    fun getContentType(mediaInfo: MediaInfo): String? =
        mediaInfo.customData?.optString(KEY_CONTENT_TYPE)?.takeIf { it.isNotEmpty() }

    private fun contentTypeOf(content: PlayableContent): String? = when (content.identity.type) {
        ContentType.MOVIES -> "movie"
        ContentType.CHANNELS -> "channel"
        ContentType.EPISODES -> "episode"
        ContentType.PROGRAM_EVENTS -> "event"
        else -> null
    }

    private fun mimeTypeOf(protocol: String): String = when (protocol.lowercase()) {
        "hls" -> "application/x-mpegurl"
        "dash" -> "application/dash+xml"
        else -> "video/mp4"
    }
}
