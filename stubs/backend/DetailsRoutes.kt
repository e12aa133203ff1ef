/*
 * Stands in for the content-details part of the service's REST API (movies, cast, extra videos, recommendations,
 * votes and access rights), which can't be had here. Answers from the catalog (catalog-details.json and the cards
 * of catalog.json):
 *   GET    /v5/movies/{id}.json                     one movie, by id or slug
 *   GET    /v5/series/{id}.json, /v5/audio_shows/{id}  one series or audio show, by id or slug
 *   GET    /v1/episodes, /v1/parts                  filter[season_id_eq] / filter[audio_show_id_eq], ordered by number
 *   GET    /v1/episodes/{id}.json, /v1/parts/{id}   one episode (with its series id) or part (with its audio show)
 *   GET    /v1/news/{id}.json                       one news article, by id or slug
 *   GET    /v1/user/next_episodes.json, next_parts.json  empty: no watch history is kept
 *   GET    /v4/{type}/{id}/recommendations          the catalog's other cards of the same resource type
 *   GET    /v1/cast_members                         filter[resource_id_eq], ordered by position
 *   GET    /v1/extra_videos                         filter[resource_id_in] (comma-separated)
 *   GET    /v1/{type}/{id}/votes                    the signed-in viewer's vote ({"action": "up"|"down"|null})
 *   POST   /v1/{type}/{id}/votes/{up|down}          sets it; DELETE /v1/{type}/{id}/votes removes it
 *   GET    /v1/accesses.json, /v4/accesses.json     filter[resource_id_in]: a free item is allowed to everybody;
 *                                                   any other item only to a signed-in viewer who owns it (the
 *                                                   catalog's "owned" ids, reason "subscription")
 * Votes need an Access-Token (401 otherwise); they are kept per access token while the server runs.
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

/** Votes by "token type/id". */
private val votes = ConcurrentHashMap<String, String>()

private val votesPath = Regex("^/v1/([^/]+)/([^/]+)/votes(?:/(up|down))?$")
private val recommendationsPath = Regex("^/v4/([^/]+)/([^/]+)/recommendations$")

val DetailsRoutes: Routes = routes@{ exchange, method, path, query ->
    val accessToken = exchange.requestHeaders.getFirst("Access-Token")
    votesPath.matchEntire(path)?.let { match ->
        val (type, id, action) = match.destructured
        if (accessToken == null) {
            respond(exchange, 401, errorBody(401, "authentication_required", "Voting needs a signed-in user"))
            return@routes true
        }
        val key = "$accessToken $type/$id"
        when {
            method == "POST" && action.isNotEmpty() -> votes[key] = action
            method == "DELETE" && action.isEmpty() -> votes.remove(key)
            method == "GET" && action.isEmpty() -> Unit
            else -> return@routes false
        }
        respond(exchange, 200, oneItem(JsonObject().apply { addProperty("action", votes[key]) }, 200))
        return@routes true
    }
    if (method != "GET") return@routes false
    when {
        path.startsWith("/v5/movies/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v5/movies/").removeSuffix(".json"), "UTF-8")
            val movie = detailsItems("movies").firstOrNull { it["id"].asString == id || it["slug"].asString == id }
            if (movie == null) respond(exchange, 404, errorBody(404, "not_found", "No movie $id"))
            else respond(exchange, 200, oneItem(movie, 200))
        }

        path.startsWith("/v5/series/") && path.endsWith(".json") ->
            respondItem(exchange, "series", URLDecoder.decode(path.removePrefix("/v5/series/").removeSuffix(".json"), "UTF-8"))

        path == "/v1/episodes" -> {
            val seasonId = query["filter[season_id_eq]"]
            val episodes = detailsItems("episodes").filter { it["season_id"]?.asString == seasonId }.sortedBy { it["number"].asInt }
            respond(exchange, 200, listItems(episodes, query))
        }

        path.startsWith("/v1/episodes/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v1/episodes/").removeSuffix(".json"), "UTF-8")
            val episode = detailsItems("episodes").firstOrNull { it["id"].asString == id }
            if (episode == null) respond(exchange, 404, errorBody(404, "not_found", "No episode $id"))
            else respond(exchange, 200, oneItem(episode.deepCopy().apply {
                add("series", JsonObject().apply { addProperty("id", episode["series_id"].asString) })
            }, 200))
        }

        path.startsWith("/v1/news/") && path.endsWith(".json") ->
            respondItem(exchange, "news", URLDecoder.decode(path.removePrefix("/v1/news/").removeSuffix(".json"), "UTF-8"))

        path.startsWith("/v5/audio_shows/") ->
            respondItem(exchange, "audio_shows", URLDecoder.decode(path.removePrefix("/v5/audio_shows/"), "UTF-8"))

        path == "/v1/parts" -> {
            val showId = query["filter[audio_show_id_eq]"]
            val parts = detailsItems("parts").filter { it["audio_show_id"]?.asString == showId }.sortedBy { it["number"].asInt }
            respond(exchange, 200, listItems(parts, query))
        }

        path.startsWith("/v1/parts/") -> {
            val id = URLDecoder.decode(path.removePrefix("/v1/parts/"), "UTF-8")
            val part = detailsItems("parts").firstOrNull { it["id"].asString == id }
            val show = part?.let { p -> detailsItems("audio_shows").firstOrNull { it["id"].asString == p["audio_show_id"].asString } }
            if (part == null || show == null) respond(exchange, 404, errorBody(404, "not_found", "No part $id"))
            else respond(exchange, 200, oneItem(part.deepCopy().apply { add("audio_show", show) }, 200))
        }

        // The next episode or part to watch follows the viewer's watch history, which this backend doesn't keep:
        // a viewer without history has none.
        path == "/v1/user/next_episodes.json" || path == "/v1/user/next_parts.json" ->
            respond(exchange, 200, listItems(emptyList(), query))

        recommendationsPath.matches(path) -> {
            val (type, id) = recommendationsPath.matchEntire(path)!!.destructured
            val self = detailsItems(type).firstOrNull { it["id"].asString == id || it["slug"].asString == id }
            // The item itself is left out, whether its card names it by resource id or by its deeplink's last segment.
            val selfNames = setOfNotNull(id, self?.get("id")?.asString, self?.get("slug")?.asString)
            val cards = catalog.getAsJsonArray("cards").map { it.asJsonObject }.filter { card ->
                card["resource_type"]?.takeIf { !it.isJsonNull }?.asString == type &&
                    card["resource_id"]?.asString !in selfNames &&
                    card["deeplink"]?.takeIf { !it.isJsonNull }?.asString?.substringAfterLast('/') !in selfNames
            }
            respond(exchange, 200, listItems(cards, query))
        }

        path == "/v1/cast_members" -> {
            val resourceId = query["filter[resource_id_eq]"]
            val members = detailsItems("cast_members")
                .filter { it["resource_id"].asString == resourceId }
                .sortedBy { it["position"].asInt }
            respond(exchange, 200, listItems(members, query))
        }

        path == "/v1/extra_videos" -> {
            val ids = query["filter[resource_id_in]"].orEmpty().split(',')
            respond(exchange, 200, listItems(detailsItems("extra_videos").filter { it["resource_id"].asString in ids }, query))
        }

        path == "/v1/accesses.json" || path == "/v4/accesses.json" -> {
            val owned = catalog.getAsJsonArray("owned")?.map { it.asString }.orEmpty()
            val accesses = query["filter[resource_id_in]"].orEmpty().split(',').filter { it.isNotEmpty() }.map { id ->
                val free = contentItem(id)?.get("distribution")?.takeIf { !it.isJsonNull }?.asString == "free"
                val allowed = free || (accessToken != null && (id in owned || id in subscribedResourceIds(accessToken)))
                JsonObject().apply {
                    addProperty("allowed", allowed)
                    addProperty("reason", if (free) "free" else if (allowed) "subscription" else "not_purchased")
                    add("reason_object", if (allowed && !free) JsonObject().apply {
                        addProperty("status", "active")
                        addProperty("object", "subscription")
                        add("rent_plan", JsonNull.INSTANCE)
                    } else JsonNull.INSTANCE)
                    add("resource", JsonObject().apply { addProperty("id", id) })
                    addProperty("expires_at", "2099-01-01T00:00:00Z")
                }
            }
            respond(exchange, 200, listItems(accesses, query))
        }

        else -> return@routes false
    }
    true
}

/** One item of the catalog's array [name], by id or slug, or 404. */
private fun StubBackend.respondItem(exchange: com.sun.net.httpserver.HttpExchange, name: String, id: String) {
    val item = detailsItems(name).firstOrNull { it["id"].asString == id || it["slug"]?.asString == id }
    if (item == null) respond(exchange, 404, errorBody(404, "not_found", "No $name $id"))
    else respond(exchange, 200, oneItem(item, 200))
}

/** The objects of one array of the catalog (empty when it has none). */
private fun StubBackend.detailsItems(name: String): List<JsonObject> =
    (catalog.get(name) as? JsonArray)?.map { it.asJsonObject }.orEmpty()

/** A movie, series, episode, audio show or part of the catalog, by id. */
private fun StubBackend.contentItem(id: String): JsonObject? =
    listOf("movies", "series", "episodes", "audio_shows", "parts").asSequence()
        .flatMap { detailsItems(it) }
        .firstOrNull { it["id"].asString == id }

