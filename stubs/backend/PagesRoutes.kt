/*
 * Stands in for the content-page part of the service's REST API (CardsApiInterface, BannersApiInterface,
 * ContinueWatchingApiInterface, RecommendationsApiInterface, FavoritesApiInterface, SearchApiInterface's filters),
 * which can't be had. Answers from the catalog (backend/catalog-pages.json):
 *   GET   /v3/card_collection_items.json  the cards of filter[collection_id_eq], narrowed by each other
 *                                         filter[<field>_include]=a,b (a card matches when its <field> list holds
 *                                         one of the values), paged
 *   GET   /v3/card_collections/{id}       one collection with its search filters group
 *   GET   /v3/cards                       the catalog's cards of filter[resource_type_in], paged
 *   GET   /v3/card_mutations              the mutations of the cards in filter[id_in]
 *   GET   /v1/banners.json                the banners of the pages in filter[pages_id_in], paged
 *   GET   /v4/banners.json                the banners of type (big_banner) of block filter[banners_block_eq]
 *   GET   /v3/user/continue_watching.json the watch progresses of filter[resource_type_in] with their cards
 *   PATCH /v1/user/watch_progress/        removes the progresses of the resources in resource_id_in
 *   GET   /v3/user/recommendations.json   the recommended cards of filter[resource_type_in] and context
 *   GET   /v3/favorites.json              the favorite cards of filter[resource_type_in], newest first
 *   POST  /v3/favorites/{id}              adds the card of resource (or card) id to the favorites
 *   PATCH /v3/favorites/                  removes the cards of the resources in resource_id_in
 *   GET   /v3/search_filters_group_items  the filters of group search_filters_group_id (all groups without it)
 */
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.net.URLDecoder

val PagesRoutes: Routes = { exchange, method, path, query ->
    fun card(id: String?): JsonObject? = catalog.getAsJsonArray("cards").map { it.asJsonObject }
        .firstOrNull { it["id"].asString == id || it["resource_id"]?.asString == id }
    fun ofTypes(card: JsonObject): Boolean {
        val types = query["filter[resource_type_in]"]?.takeIf { it.isNotBlank() }?.split(',') ?: return true
        return card["resource_type"]?.asString in types
    }
    fun collection(id: String): JsonObject? = catalog.getAsJsonArray("card_collections").map { it.asJsonObject }
        .firstOrNull { it["id"].asString == id }
    fun withoutCardIds(collection: JsonObject): JsonObject = collection.deepCopy().apply { remove("card_ids") }
    fun bodyIds(): List<String> = exchange.requestBody.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)) }
        .takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("resource_id_in")?.map { it.asString }.orEmpty()
    fun ok() = respond(exchange, 200, gson.toJson(JsonObject().apply {
        add("meta", JsonObject().apply { addProperty("status", 200) })
    }))

    when {
        method == "GET" && path == "/v3/card_collection_items.json" -> {
            val collection = query["filter[collection_id_eq]"]?.let { collection(it) }
            if (collection == null) {
                respond(exchange, 404, errorBody(404, "not_found", "No collection ${query["filter[collection_id_eq]"]}"))
            } else {
                // Every other filter[<field>_include] narrows the cards to those whose <field> list holds a value.
                val filters = query.filterKeys { it.startsWith("filter[") && it.endsWith("_include]") }
                    .mapKeys { it.key.removePrefix("filter[").removeSuffix("_include]") }
                    .mapValues { it.value.split(',').filter { value -> value.isNotBlank() } }
                    .filterValues { it.isNotEmpty() }
                val cards = collection.getAsJsonArray("card_ids").mapNotNull { card(it.asString) }.filter { card ->
                    filters.all { (field, values) ->
                        card.getAsJsonArray(field)?.any { it.asString in values } == true
                    }
                }
                respond(exchange, 200, listItems(cards, query))
            }
            true
        }

        method == "GET" && path.startsWith("/v3/card_collections/") -> {
            val id = URLDecoder.decode(path.removePrefix("/v3/card_collections/"), "UTF-8")
            val collection = collection(id)
            if (collection == null) {
                respond(exchange, 404, errorBody(404, "not_found", "No collection $id"))
            } else {
                respond(exchange, 200, oneItem(withoutCardIds(collection), 200))
            }
            true
        }

        method == "GET" && path == "/v3/cards" -> {
            respond(exchange, 200, listItems(catalog.getAsJsonArray("cards").map { it.asJsonObject }.filter { ofTypes(it) }, query))
            true
        }

        method == "GET" && path == "/v3/card_mutations" -> {
            val ids = query["filter[id_in]"].orEmpty().split(',')
            respond(exchange, 200, listItems(catalog.getAsJsonArray("card_mutations").filter {
                it.asJsonObject["card_id"].asString in ids
            }, query))
            true
        }

        method == "GET" && path == "/v1/banners.json" -> {
            val pages = query["filter[pages_id_in]"].orEmpty().split(',')
            respond(exchange, 200, listItems(catalog.getAsJsonArray("banners").filter { banner ->
                banner.asJsonObject.getAsJsonArray("page_ids").any { it.asString in pages }
            }, query))
            true
        }

        method == "GET" && path == "/v4/banners.json" -> {
            val banners = catalog.getAsJsonArray("big_banners").map { it.asJsonObject }.filter {
                it["object"].asString == query["type"] && it["banners_block"].asString == query["filter[banners_block_eq]"]
            }
            respond(exchange, 200, listItems(banners, query))
            true
        }

        method == "GET" && path == "/v3/user/continue_watching.json" -> {
            val items = catalog.getAsJsonArray("continue_watching").mapNotNull { progress ->
                val item = progress.asJsonObject
                val card = card(item["card_id"].asString)?.takeIf { ofTypes(it) } ?: return@mapNotNull null
                JsonObject().apply {
                    add("watch_progress_id", item["watch_progress_id"])
                    add("percents_watched", item["percents_watched"])
                    add("card", card)
                }
            }
            respond(exchange, 200, listItems(items, query))
            true
        }

        method == "PATCH" && path == "/v1/user/watch_progress/" -> {
            val ids = bodyIds()
            catalog.getAsJsonArray("continue_watching").removeAll { progress ->
                card(progress.asJsonObject["card_id"].asString)?.get("resource_id")?.asString in ids
            }
            ok()
            true
        }

        method == "GET" && path == "/v3/user/recommendations.json" -> {
            val context = query["context"]
            val cards = catalog.getAsJsonArray("recommendations").map { it.asJsonObject }
                .filter { context == null || it["context"].let { c -> c == null || c.isJsonNull || c.asString == context } }
                .mapNotNull { card(it["card_id"].asString) }
                .filter { ofTypes(it) }
            respond(exchange, 200, listItems(cards, query))
            true
        }

        method == "GET" && path == "/v3/favorites.json" -> {
            val favorites = catalog.getAsJsonArray("favorites").mapNotNull { card(it.asString) }.filter { ofTypes(it) }
                .map { JsonObject().apply { add("card", it) } }
            respond(exchange, 200, listItems(favorites, query))
            true
        }

        method == "POST" && path.startsWith("/v3/favorites/") -> {
            val id = URLDecoder.decode(path.removePrefix("/v3/favorites/"), "UTF-8")
            val card = card(id)
            if (card == null) {
                respond(exchange, 404, errorBody(404, "not_found", "No resource $id"))
            } else {
                // Newest first, as the list is sorted by -updated_at.
                val favorites = catalog.getAsJsonArray("favorites")
                val rest = favorites.filter { it.asString != card["id"].asString }
                catalog.add("favorites", JsonArray().apply {
                    add(card["id"].asString)
                    rest.forEach { add(it) }
                })
                ok()
            }
            true
        }

        method == "PATCH" && path == "/v3/favorites/" -> {
            val ids = bodyIds()
            catalog.getAsJsonArray("favorites").removeAll { id ->
                card(id.asString)?.let { it["resource_id"].asString in ids || it["id"].asString in ids } == true
            }
            ok()
            true
        }

        method == "GET" && path == "/v3/search_filters_group_items" -> {
            val groupId = query["search_filters_group_id"]
            val items: List<JsonElement> = catalog.getAsJsonArray("card_collections")
                .mapNotNull { it.asJsonObject["search_filters_group"]?.takeIf { group -> group !is JsonNull }?.asJsonObject }
                .filter { groupId == null || it["id"].asString == groupId }
                .distinctBy { it["id"].asString }
                .flatMap { it.getAsJsonArray("items").toList() }
            respond(exchange, 200, listItems(items, query))
            true
        }

        else -> false
    }
}
