/*
 * Stands in for the offline-download paths of the service's REST API, which can't be had here. Answers from the
 * catalog's "movies", "episodes" and "accesses" (catalog-downloads.json), and only for the ids found there, so the
 * other parts' routes answer the rest:
 *   GET /v5/movies/{id}.json                  one movie (MoviesApiInterface: details, storage time)
 *   GET /v1/episodes/{id}.json                one episode (SeriesApiInterface.episodeStorageTime)
 *   GET /v1/{movies|episodes}/{id}/stream.json  the stream of a downloadable item (StreamApiInterface): an HLS
 *                                             playlist of this server, in the protocol asked for; 404 for an item
 *                                             that is not downloadable when target=offline
 *   GET /v1/accesses.json, /v4/accesses.json  the access rights of the ids in filter[resource_id_in]
 *                                             (AccessApiInterface), with their expiry
 *   GET /media/{id}/index.m3u8                the stream's playlist: one rendition per quality
 */
package stubs.backend

import com.google.gson.JsonObject

private val STREAM_PATH = Regex("/v1/(movies|episodes)/([^/]+)/stream\\.json")
private val MEDIA_PATH = Regex("/media/([^/]+)/index\\.m3u8")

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
        path.startsWith("/v1/episodes/") && path.endsWith(".json") && path.count { it == '/' } == 3 -> {
            val episode = findItem("episodes", path.removePrefix("/v1/episodes/").removeSuffix(".json")) ?: return@routes false
            respond(exchange, 200, oneItem(episode, 200))
            true
        }
        STREAM_PATH.matches(path) -> {
            val (type, id) = STREAM_PATH.matchEntire(path)!!.destructured
            val item = findItem(type, id) ?: return@routes false
            if (query["target"] == "offline" && item["downloadable"]?.asBoolean != true) {
                respond(exchange, 404, errorBody(404, "not_found", "$id can't be downloaded"))
                return@routes true
            }
            val host = exchange.localAddress.let { "http://${it.address.hostAddress}:${it.port}" }
            val stream = JsonObject().apply {
                addProperty("url", "$host/media/$id/index.m3u8")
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
        MEDIA_PATH.matches(path) -> {
            val id = MEDIA_PATH.matchEntire(path)!!.groupValues[1]
            if (findItem("movies", id) == null && findItem("episodes", id) == null) return@routes false
            // One rendition per download quality (DownloadQuality's widths).
            val body = buildString {
                append("#EXTM3U\n")
                listOf(640 to 360, 1280 to 720, 1920 to 1080).forEach { (width, height) ->
                    append("#EXT-X-STREAM-INF:BANDWIDTH=${width * 1000},RESOLUTION=${width}x$height,CODECS=\"avc1.64001f,mp4a.40.2\"\n")
                    append("$height/index.m3u8\n")
                }
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/vnd.apple.mpegurl")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            true
        }
        else -> false
    }
}
