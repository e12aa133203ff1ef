/*
 * Turns a playable content item and one of its streams into a Cast MediaInfo, and reads
 * identifiers back out of a MediaInfo's custom data. buildMediaInfo picks the stream and metadata
 * types from the content type and adds the title, subtitle and three sized images. It then
 * attaches the JSON from buildContentJson, which carries the id, DRM details and heartbeat
 * settings. Image URLs pass through encodePath before being wrapped as WebImages. getContentId and
 * getContentType read back the "id" and "object" keys that buildContentJson writes.
 */
package cast

import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import app.R
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.talnemex.common.TvApplication
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.utils.TvLog
import com.talnemex.widgets.ImageUrlProvider
import app.display.DisplayUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MediaInfoUtils {
    /**
     * Maps stream protocol names to MIME types; buildMediaInfo uses HLS for any protocol not
     * listed here.
     */
    private val MIME_TYPES = mutableMapOf<String, String>().apply {
        put("mss", "application/vnd.ms-sstr+xml")
        put("dash", "application/dash+xml")
    }

    /**
     * Returns null only when buildContentJson fails; the metadata is filled in before that check.
     */
    fun buildMediaInfo(item: PlayableContent, stream: StreamItem): MediaInfo? {
        // Only channels are streamed as live; every other content type is buffered.
        val streamType = when (item.type) {
                    PlayableContent.Type.CHANNEL -> MediaInfo.STREAM_TYPE_LIVE
                    else -> MediaInfo.STREAM_TYPE_BUFFERED
        }

        // Movies and episodes get matching Cast metadata types; every other type, channels
        // included, is generic.
        val metadataType = when (item.type) {
                    PlayableContent.Type.MOVIE -> MediaMetadata.MEDIA_TYPE_MOVIE
                    PlayableContent.Type.EPISODE -> MediaMetadata.MEDIA_TYPE_TV_SHOW
                    else -> MediaMetadata.MEDIA_TYPE_GENERIC
        }

        val metadata = MediaMetadata(metadataType).apply {
            item.title?.let {
                putString(MediaMetadata.KEY_TITLE, it)
            }
            item.subtitle?.let {
                putString(MediaMetadata.KEY_SUBTITLE, it)
            }
            // The square image comes from the logo, or from the preview when the logo gives no
            // image.
            addImages(this, item.preview, item.logo.getImage(true) ?: item.preview)
        }

        // A protocol that has no entry in MIME_TYPES gets application/x-mpegURL.
        return buildContentJson(item, stream)?.let { content ->
            MediaInfo.Builder(stream.url)
                .setContentType(MIME_TYPES[stream.protocol] ?: "application/x-mpegURL")
                .setStreamType(streamType)
                .setMetadata(metadata)
                .setCustomData(content)
                .build()
        }
    }

    /**
     * The "object" and "id" keys written here are the ones getContentType and getContentId read
     * back.
     */
    private fun buildContentJson(content: PlayableContent, item: StreamItem): JSONObject? {
        return try {
            JSONObject().apply {
                // This when has no else branch, so each content type needs a string here; both
                // audioshow types share one value, and catch-up is sent as "event".
                put("object", when (content.type) {
                    PlayableContent.Type.CHANNEL -> "channel"
                    PlayableContent.Type.MOVIE -> "movie"
                    PlayableContent.Type.EPISODE -> "episode"
                    PlayableContent.Type.HIGHLIGHT -> "highlight"
                    PlayableContent.Type.TRAILER -> "trailer"
                    PlayableContent.Type.NEWS -> "news"
                    PlayableContent.Type.CATCHUP -> "event"
                    PlayableContent.Type.AUDIOSHOW, PlayableContent.Type.AUDIOSHOW_PART -> "audioshow"
                    PlayableContent.Type.RADIO_STATION -> "radio_station"
                })
                put("id", content.id)
                // If licenseServer or drmType is null, JSONObject.put removes the key, so it is
                // simply absent.
                put("licenseUrl", item.licenseServer)
                put("protectionSystem", item.drmType)
                // is_live is taken from isChannel, not from the CHANNEL type check used for the
                // stream type.
                put("is_live", content.isChannel)

                // The single heartbeat and the heartbeat list are written independently, so both
                // keys can appear.
                if (item.heartbeat != null) {
                    put("heartbeat", JSONObject().apply {
                        put("url", item.heartbeat!!.url)
                        // toSeconds truncates, so an interval of 1500 ms is sent as 1.
                        put("interval", TimeUnit.MILLISECONDS.toSeconds(item.heartbeat!!.intervalMs))
                    })
                }

                // Each heartbeat becomes one array entry with its name, its period in whole
                // seconds and its action URLs.
                item.multipleHeartbeats?.let { heartbeats ->
                    put("heartbeats", JSONArray().apply {
                        heartbeats.forEach { heartbeat ->
                            put(JSONObject().apply {
                                put("name", heartbeat.name)
                                put("period", TimeUnit.MILLISECONDS.toSeconds(heartbeat.intervalMs))
                                put("actions", JSONObject().apply {
                                    // An action with no URL puts null, which leaves that key out
                                    // of the actions object.
                                    put("on_start", heartbeat.actions.onStart?.url)
                                    put("on_heartbeat", heartbeat.actions.onHeartbeat?.url)
                                    put("on_pause", heartbeat.actions.onPause?.url)
                                    put("on_resume", heartbeat.actions.onResume?.url)
                                    put("on_rewind", heartbeat.actions.onRewind?.url)
                                    put("on_stop", heartbeat.actions.onStop?.url)
                                })
                            })
                        }
                    })
                }
            }
        } catch (e: JSONException) {
            // Any JSON error discards all the custom data, so buildMediaInfo returns null.
            TvLog.errorTaggedThrowable("MediaInfoUtils", e)
            null
        }
    }

    /**
     * Adds three images in a fixed order: a square one at the dimen size, then the preview in
     * portrait shape and in landscape shape.
     */
    private fun addImages(metadata: MediaMetadata, preview: ImageUrlProvider?, image: ImageUrlProvider?) {
        val instance = TvApplication.instance
        val displaySize = DisplayUtils.getDisplaySize(instance)
        // On a 1920x1080 display, portraitMinSize is 1080 and landscapeMinSize is 1920 in either
        // orientation.
        val portraitMinSize = minOf(displaySize.x, displaySize.y)
        val landscapeMinSize = maxOf(displaySize.x, displaySize.y)
        val dimension = instance.resources.getDimensionPixelSize(R.dimen.v)

        metadata.addImage(buildWebImage(image, dimension, dimension))
        // Portrait request: width 1080 and height 1920 on that display; the next line swaps them
        // for landscape.
        metadata.addImage(buildWebImage(preview, portraitMinSize, landscapeMinSize))
        metadata.addImage(buildWebImage(preview, landscapeMinSize, portraitMinSize))
    }

    /**
     * A null provider or an empty URL gives a Uri.EMPTY image; only the null-provider case leaves
     * out the width and height.
     */
    private fun buildWebImage(provider: ImageUrlProvider?, width: Int, height: Int): WebImage {
        if (provider == null)
            return WebImage(Uri.EMPTY)
        val url = provider.getImageUrl(width, height, ImageView.ScaleType.CENTER_CROP)

        return WebImage(when {
            TextUtils.isEmpty(url) -> Uri.EMPTY
            else -> encodePath(Uri.parse(url))
        }, width, height)
    }

    /**
     * Keeps the path up to its first slash and percent-encodes the rest, keeping inner slashes and
     * existing escapes. For "/img/a b.png" the result is "/img/a%20b.png". With no slash, the whole
     * path is encoded.
     */
    private fun encodePath(uri: Uri): Uri {
        var path = uri.encodedPath ?: ""
        // indexOf gives -1 when there is no slash, so docStart becomes 0; for "/img/a b.png" it is
        // 1.
        val docStart = path.indexOf('/') + 1
        try {
            val noEncode = path.substring(0, docStart)
            val toEncode = path.substring(docStart)
            // Decoding before encoding stops an existing %20 from turning into %2520.
            path = noEncode + Uri.encode(Uri.decode(toEncode), "/")
        } catch (e: UnsupportedEncodingException) {
            TvLog.error(this, "pathEncode error $uri $e")
        }
        // Only the path is replaced; the scheme, host and query of the input Uri stay the same.
        return uri.buildUpon().encodedPath(path).build()
    }

    /**
     * Returns null when info or its custom data is null, or when getString throws because "id" is
     * missing.
     */
    fun getContentId(info: MediaInfo?): String? = info?.customData?.let {
        try {
            it.getString("id")
        } catch (e: JSONException) {
            TvLog.debugFormatted("MediaInfoUtils", e)
            null
        }
    }

    /**
     * Works like getContentId, but reads the "object" string, such as "channel" or "event".
     */
    fun getContentType(info: MediaInfo?): String? = info?.customData?.let {
        try {
            it.getString("object")
        } catch (e: JSONException) {
            TvLog.debugFormatted("MediaInfoUtils", e)
            null
        }
    }
}
