/*
 * Stands in for the sport part of the service's REST API (competition matches), which can't be had here. Answers
 * from the "matches" of catalog-match.json:
 *   GET /v1/competitions/matches/{id}.json   one match, by id or slug, with its competitors, results, stadium,
 *                                            stage unit and highlights
 */
package stubs.backend

import java.net.URLDecoder

val MatchRoutes: Routes = routes@{ exchange, method, path, _ ->
    if (method != "GET" || !path.startsWith("/v1/competitions/matches/") || !path.endsWith(".json")) return@routes false
    val id = URLDecoder.decode(path.removePrefix("/v1/competitions/matches/").removeSuffix(".json"), "UTF-8")
    val match = synchronized(catalog) { catalog.getAsJsonArray("matches")?.map { it.asJsonObject } }.orEmpty()
        .firstOrNull { it["id"].asString == id || it["slug"]?.asString == id }
    if (match == null) respond(exchange, 404, errorBody(404, "not_found", "No match $id"))
    else respond(exchange, 200, oneItem(match, 200))
    true
}
