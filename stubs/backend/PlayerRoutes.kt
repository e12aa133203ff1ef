/*
 * The player's part of the stand-in REST API (see StubBackend):
 *   GET /v1/{resource}/{id}/stream.json   the stream of one item of the catalog's "streams" (StreamApiInterface):
 *                                         its media URL, heartbeat and analytics_v2 (telemetry) settings, all
 *                                         pointing at [playerHosts] (StubMediaHost): a WAV, or a Matroska file
 *                                         with the stream's audio and subtitle languages; its chapters (an
 *                                         episode's offer of the next one) and its ads (the VAST URL template of
 *                                         its pre-rolls, which no test host fetches); an item without one is
 *                                         left to the other parts (the downloads' offline streams), else 404
 */
package stubs.backend

import com.google.gson.JsonObject

/**
 * The media, heartbeat and telemetry hosts that the stream answers point at, started with the first answer.
 */
val playerHosts: StubMediaHost by lazy { StubMediaHost().start() }

private val streamPath = Regex("/v1/([a-z_/]+)/([^/]+)/stream\\.json")

val PlayerRoutes: Routes = { exchange, method, path, _ ->
    val match = streamPath.matchEntire(path)
    when {
        method == "GET" && match != null -> {
            val (resource, id) = match.destructured
            val stream = catalog.getAsJsonArray("streams")?.map { it.asJsonObject }
                ?.firstOrNull { it["resource"].asString == resource && it["id"].asString == id }
            if (stream != null) {
                val hosts = playerHosts.baseUrl
                respond(exchange, 200, oneItem(JsonObject().apply {
                    val seconds = stream["media_seconds"].asInt
                    // A stream with languages is a Matroska file with an audio and a text track per language.
                    val languages = stream["audio_languages"]?.asJsonArray?.joinToString(",") { it.asString }
                    // A stream with video renditions is an MP4 file with a video track per rendition.
                    val renditions = stream["video_renditions"]?.asJsonArray?.joinToString(",") { it.asString }
                    addProperty("url", when {
                        renditions != null -> "${hosts}media/$resource-$id.mp4?seconds=$seconds&video=$renditions"
                        languages != null -> "${hosts}media/$resource-$id.mkv?seconds=$seconds&audio=$languages&subtitles=" +
                            stream["subtitle_languages"].asJsonArray.joinToString(",") { it.asString }
                        else -> "${hosts}media/$resource-$id.wav?seconds=$seconds"
                    })
                    addProperty("protocol", "http")
                    addProperty("latest_video_offset", stream["latest_video_offset"].asInt)
                    stream["chapters"]?.let { add("chapters", it) }
                    stream["ads"]?.let { add("ads", it) }
                    add("heartbeat", JsonObject().apply {
                        addProperty("url", "${hosts}heartbeats/$id")
                        addProperty("interval", stream["heartbeat_interval"].asInt)
                    })
                    add("analytics_v2", JsonObject().apply {
                        addProperty("url", "${hosts}telemetry/$id")
                        addProperty("interval", stream["analytics_interval"].asInt)
                        add("additional_parameters", JsonObject().apply {
                            addProperty("resource_type", resource)
                            addProperty("resource_uid", id)
                            addProperty("watch_session_id", java.util.UUID.randomUUID().toString())
                        })
                    })
                }, 200))
            }
            stream != null
        }
        else -> false
    }
}
