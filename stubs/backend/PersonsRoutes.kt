/*
 * Stands in for the persons part of the service's REST API (a cast member's page), which can't be had here.
 * Answers from the catalog (the "persons" of catalog-details.json, its cast members and the cards of catalog.json):
 *   GET /v1/persons/{id}.json              one person, by id or slug
 *   GET /v3/cards?filter[person_id_in]=... the cards of the items the persons are cast in (the card's deeplink names
 *                                          the item), narrowed by filter[resource_type_in], paged
 * Cards without a person filter are left to PagesRoutes.
 */
package stubs.backend

import com.google.gson.JsonObject
import java.net.URLDecoder

val PersonsRoutes: Routes = routes@{ exchange, method, path, query ->
    if (method != "GET") return@routes false
    fun items(name: String) = catalog.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()
    when {
        path.startsWith("/v1/persons/") && path.endsWith(".json") -> {
            val id = URLDecoder.decode(path.removePrefix("/v1/persons/").removeSuffix(".json"), "UTF-8")
            val person = items("persons").firstOrNull { it["id"].asString == id || it["slug"].asString == id }
            if (person == null) respond(exchange, 404, errorBody(404, "not_found", "No person $id"))
            else respond(exchange, 200, oneItem(person, 200))
            true
        }

        path == "/v3/cards" && !query["filter[person_id_in]"].isNullOrBlank() -> {
            val persons = query["filter[person_id_in]"]!!.split(',')
            val types = query["filter[resource_type_in]"]?.takeIf { it.isNotBlank() }?.split(',')
            val resources = items("cast_members")
                .filter { (it["person"] as? JsonObject)?.get("id")?.asString in persons }
                .map { it["resource_id"].asString }
                .toSet()
            val cards = items("cards").filter { card ->
                card["deeplink"]?.asString?.substringAfterLast('/') in resources &&
                    (types == null || card["resource_type"]?.asString in types)
            }
            respond(exchange, 200, listItems(cards, query))
            true
        }

        else -> false
    }
}
