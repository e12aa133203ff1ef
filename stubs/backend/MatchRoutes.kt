/*
 * Stands in for the sport part of the service's REST API (competition matches), which can't be had here. Answers
 * from the "matches" of catalog-match.json:
 *   GET /v1/competitions/matches/{id}.json   one match, by id or slug, with its competitors, results, stadium,
 *                                            stage unit and highlights
 *   GET /v1/competitions/competitions/{id}.json   a competition of "competitions" with its stages, each stage's
 *                                            standings computed from the played matches of that stage (those
 *                                            with results): played, won, drawn, lost, 3 points a win and 1 a
 *                                            draw, ranked by points, then goal difference, then goals scored
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLDecoder

val MatchRoutes: Routes = routes@{ exchange, method, path, _ ->
    if (method == "GET" && path.startsWith("/v1/competitions/competitions/") && path.endsWith(".json")) {
        val id = URLDecoder.decode(path.removePrefix("/v1/competitions/competitions/").removeSuffix(".json"), "UTF-8")
        val competition = synchronized(catalog) {
            val matches = catalog.getAsJsonArray("matches")?.map { it.asJsonObject }.orEmpty()
            catalog.getAsJsonArray("competitions")?.map { it.asJsonObject }?.firstOrNull { it["id"].asString == id }
                ?.deepCopy()?.also { it.add("stages", JsonArray().apply { it.getAsJsonArray("stages").forEach { stage -> add(stageWithStandings(stage.asJsonObject, id, matches)) } }) }
        }
        if (competition == null) respond(exchange, 404, errorBody(404, "not_found", "No competition $id"))
        else respond(exchange, 200, oneItem(competition, 200))
        return@routes true
    }
    if (method != "GET" || !path.startsWith("/v1/competitions/matches/") || !path.endsWith(".json")) return@routes false
    val id = URLDecoder.decode(path.removePrefix("/v1/competitions/matches/").removeSuffix(".json"), "UTF-8")
    val match = synchronized(catalog) { catalog.getAsJsonArray("matches")?.map { it.asJsonObject } }.orEmpty()
        .firstOrNull { it["id"].asString == id || it["slug"]?.asString == id }
    if (match == null) respond(exchange, 404, errorBody(404, "not_found", "No match $id"))
    else respond(exchange, 200, oneItem(match, 200))
    true
}

/** The stage with its standings: each competitor's record over the stage's matches that have results. */
private fun stageWithStandings(stage: JsonObject, competitionId: String, matches: List<JsonObject>): JsonObject {
    val stageId = stage["id"].asString
    val played = matches.filter {
        it["competition_id"]?.asString == competitionId && it["stage_id"]?.asString == stageId && it.getAsJsonArray("results").size() == 2
    }
    val competitors = matches.filter { it["competition_id"]?.asString == competitionId }.flatMap { it.getAsJsonArray("competitors").map { c -> c.asJsonObject } }.associateBy { it["id"].asString }
    val rows = stage.getAsJsonArray("competitor_ids").map { it.asString }.mapNotNull { competitorId ->
        val games = played.mapNotNull { match ->
            val scores = match.getAsJsonArray("results").map { it.asJsonObject }
            val own = scores.firstOrNull { it["id"].asString == competitorId } ?: return@mapNotNull null
            val other = scores.first { it !== own }
            own["score"].asInt to other["score"].asInt
        }
        val competitor = competitors[competitorId] ?: return@mapNotNull null
        JsonObject().apply {
            addProperty("id", "$stageId-$competitorId")
            addProperty("competitor_id", competitorId)
            add("competitor", competitor)
            addProperty("played", games.size)
            addProperty("won", games.count { it.first > it.second })
            addProperty("drawn", games.count { it.first == it.second })
            addProperty("lost", games.count { it.first < it.second })
            addProperty("points", games.sumOf { points(it) })
            addProperty("goal_difference", games.sumOf { it.first - it.second })
            addProperty("goals", games.sumOf { it.first })
        }
    }.sortedWith(compareByDescending<JsonObject> { it["points"].asInt }
        .thenByDescending { it["goal_difference"].asInt }.thenByDescending { it["goals"].asInt })
    return JsonObject().apply {
        listOf("id", "object", "title").forEach { add(it, stage[it]) }
        add("standings", JsonArray().apply {
            rows.forEachIndexed { index, row -> add(row.apply { remove("goal_difference"); remove("goals"); addProperty("rank", index + 1) }) }
        })
    }
}

private fun points(game: Pair<Int, Int>): Int = if (game.first > game.second) 3 else if (game.first == game.second) 1 else 0
