/*
 * Stands in for the offline-download paths of the service's REST API, which can't be had here. Answers from the
 * catalog's "movies", "episodes" and "accesses" (catalog-downloads.json), and only for the ids found there, so the
 * other parts' routes answer the rest:
 *   GET /v5/movies/{id}.json                  one movie (MoviesApiInterface: details, storage time)
 *   GET /v1/{movies|episodes}/{id}/stream.json  the stream of a downloadable item (StreamApiInterface), in the
 *                                             protocol asked for: a DASH manifest of [downloadsCdn] for "dash", else an
 *                                             HLS playlist; 404 for an item that is not downloadable when
 *                                             target=offline
 *   GET /v1/accesses.json, /v4/accesses.json  the access rights of the ids in filter[resource_id_in]
 *                                             (AccessApiInterface), with their expiry
 * [downloadsCdn] stands in for the CDN of those streams: a small HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) apart from the API host, as the media requests carry no device token; it serves the items
 * whose stream the API has handed out:
 *   GET /media/{id}/index.m3u8                the stream's playlist: one rendition per quality
 *   GET /media/{id}/manifest.mpd              the stream's DASH manifest: a video set of one representation per
 *                                             quality and an audio set, in 2-second segments
 *   GET /media/{id}/{representation}/init.mp4, /{n}.m4s  a segment: a second's worth of bytes at the
 *                                             representation's bandwidth, sent at a pace of SEGMENT_PACE_MS (the
 *                                             link between the device and the CDN), so a download takes a while
 */
package stubs.backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

private val STREAM_PATH = Regex("/v1/(movies|episodes)/([^/]+)/stream\\.json")
private val MEDIA_PATH = Regex("/media/([^/]+)/index\\.m3u8")
private val MANIFEST_PATH = Regex("/media/([^/]+)/manifest\\.mpd")
private val SEGMENT_PATH = Regex("/media/([^/]+)/([^/]+)/(init\\.mp4|[0-9]+\\.m4s)")

/** The video representations: id, bandwidth, width, height (DownloadQuality's widths); and the audio's bandwidth. */
private val VIDEO_REPRESENTATIONS = listOf(854 to 480, 1024 to 576, 1280 to 720, 1920 to 1080)
    .map { (width, height) -> listOf("$height", "${width * 1000}", "$width", "$height") }
private const val AUDIO_BANDWIDTH = 128000
private const val MEDIA_SECONDS = 10
private const val SEGMENT_SECONDS = 2
private const val SEGMENT_PACE_MS = 400L

/** The catalog item of [key] whose id is [id], or null. */
private fun StubBackend.findItem(key: String, id: String): JsonObject? =
    catalog.getAsJsonArray(key)?.map { it.asJsonObject }?.firstOrNull { it["id"]?.asString == id }

val DownloadsRoutes: Routes = routes@{ exchange, method, path, query ->
    if (method != "GET") return@routes false
    when {
        path.startsWith("/v5/movies/") && path.endsWith(".json") -> {
            val movie = findItem("movies", path.removePrefix("/v5/movies/").removeSuffix(".json")) ?: return@routes false
            respond(exchange, 200, oneItem(movie, 200))
            true
        }
        STREAM_PATH.matches(path) -> {
            val (type, id) = STREAM_PATH.matchEntire(path)!!.destructured
            val item = findItem(type, id) ?: return@routes false
            if (query["target"] == "offline" && item["downloadable"]?.asBoolean != true) {
                respond(exchange, 404, errorBody(404, "not_found", "$id can't be downloaded"))
                return@routes true
            }
            val host = downloadsCdn.address.let { "http://${it.address.hostAddress}:${it.port}" }
            handedOut.add(id)
            val stream = JsonObject().apply {
                addProperty("url", if (query["protocol"] == "dash") "$host/media/$id/manifest.mpd" else "$host/media/$id/index.m3u8")
                addProperty("protocol", query["protocol"] ?: "hls")
                addProperty("latest_video_offset", 0)
            }
            respond(exchange, 200, oneItem(stream, 200))
            true
        }
        path == "/v1/accesses.json" || path == "/v4/accesses.json" -> {
            val ids = query["filter[resource_id_in]"].orEmpty().split(',').filter { it.isNotEmpty() }
            val accesses = catalog.getAsJsonArray("accesses")?.map { it.asJsonObject }
                ?.filter { it.getAsJsonObject("resource")["id"].asString in ids }
                .orEmpty()
            if (accesses.isEmpty()) return@routes false
            respond(exchange, 200, listItems(accesses, query))
            true
        }
        else -> false
    }
}

/** The ids whose stream the API has handed out, which the CDN serves. */
private val handedOut: MutableSet<String> = ConcurrentHashMap.newKeySet()

/** The CDN of the offline streams, started with the first stream answer. */
val downloadsCdn: HttpServer by lazy {
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "stub-downloads-cdn").apply { isDaemon = true } }
        createContext("/") { exchange ->
            try {
                if (!serveMedia(exchange)) exchange.sendResponseHeaders(404, -1)
            } catch (t: Throwable) {
                exchange.sendResponseHeaders(500, -1)
            } finally {
                exchange.close()
            }
        }
        start()
    }
}

internal fun sendMedia(exchange: HttpExchange, type: String, bytes: ByteArray) {
    exchange.responseHeaders.set("Content-Type", type)
    exchange.sendResponseHeaders(200, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}

/** Answers a media path of [downloadsCdn]; false when it is none of them. */
private fun serveMedia(exchange: HttpExchange): Boolean {
    val path = exchange.requestURI.rawPath
    if (exchange.requestMethod != "GET") return false
    when {
        MEDIA_PATH.matches(path) -> {
            if (MEDIA_PATH.matchEntire(path)!!.groupValues[1] !in handedOut) return false
            // One rendition per download quality (DownloadQuality's widths).
            val body = buildString {
                append("#EXTM3U\n")
                VIDEO_REPRESENTATIONS.forEach { (rid, bandwidth, width, height) ->
                    append("#EXT-X-STREAM-INF:BANDWIDTH=$bandwidth,RESOLUTION=${width}x$height,CODECS=\"avc1.64001f,mp4a.40.2\"\n")
                    append("$rid/index.m3u8\n")
                }
            }
            sendMedia(exchange, "application/vnd.apple.mpegurl", body.toByteArray())
        }
        MANIFEST_PATH.matches(path) -> {
            if (MANIFEST_PATH.matchEntire(path)!!.groupValues[1] !in handedOut) return false
            val template = """<SegmentTemplate timescale="1" duration="$SEGMENT_SECONDS" startNumber="1" """ +
                """initialization="${'$'}RepresentationID${'$'}/init.mp4" media="${'$'}RepresentationID${'$'}/${'$'}Number${'$'}.m4s"/>"""
            val body = buildString {
                appendLine("""<?xml version="1.0" encoding="UTF-8"?>""")
                appendLine("""<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT${MEDIA_SECONDS}S" minBufferTime="PT2S" profiles="urn:mpeg:dash:profile:isoff-live:2011">""")
                appendLine("""<Period id="0" start="PT0S">""")
                appendLine("""<AdaptationSet contentType="video" mimeType="video/mp4" segmentAlignment="true">$template""")
                VIDEO_REPRESENTATIONS.forEach { (rid, bandwidth, width, height) ->
                    appendLine("""<Representation id="$rid" bandwidth="$bandwidth" width="$width" height="$height" codecs="avc1.64001f"/>""")
                }
                appendLine("</AdaptationSet>")
                appendLine("""<AdaptationSet contentType="audio" mimeType="audio/mp4" lang="en">$template""")
                appendLine("""<Representation id="audio" bandwidth="$AUDIO_BANDWIDTH" codecs="mp4a.40.2" audioSamplingRate="48000"/>""")
                appendLine("</AdaptationSet>")
                appendLine("</Period>")
                appendLine("</MPD>")
            }
            sendMedia(exchange, "application/dash+xml", body.toByteArray())
        }
        SEGMENT_PATH.matches(path) -> {
            val (id, representation, _) = SEGMENT_PATH.matchEntire(path)!!.destructured
            if (id !in handedOut) return false
            val bandwidth = if (representation == "audio") AUDIO_BANDWIDTH
            else VIDEO_REPRESENTATIONS.firstOrNull { it[0] == representation }?.get(1)?.toInt() ?: return false
            Thread.sleep(SEGMENT_PACE_MS)
            sendMedia(exchange, "video/mp4", ByteArray(bandwidth / 8))
        }
        else -> return false
    }
    return true
}
