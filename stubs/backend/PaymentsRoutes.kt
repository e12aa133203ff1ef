/*
 * Stands in for the products and payments part of the service's REST API (ProductsApiInterface,
 * RentPlansApiInterface), beside StubBackend's paths, from catalog-payments.json:
 *   GET /v1/subscriptions/products[.json]         the catalog's products of the filter[type_in] types, of
 *                                                 filter[id_in], filter[resource_id_in] (ids they cover),
 *                                                 filter[markers_include] and filter[included_add_on_products_id_in]
 *                                                 when given (comma-separated), paged
 *   GET /v1/subscriptions/products/{id}.json      one product, 404 when the catalog has none of that id
 *   GET /v3/purchases/rent_plans.json             the rent plans of the content of filter[resource_id_in]
 *   GET /v3/subscriptions[.json]                  the signed-in account's subscriptions (none without an
 *                                                 Access-Token), kept in this backend's own store
 *                                                 ([paymentsStore]); with filter[conflict_with_product_id], those
 *                                                 whose product the catalog lists as conflicting with that product
 *   GET /v3/subscriptions/products_items          the catalog's cards of the content that filter[product_id_eq]
 *                                                 covers (its resource_ids), of the filter[resource_type_in] types
 *   GET /v1/payments/payment_methods.json         the catalog's payment methods, then the signed-in account's saved
 *                                                 cards (existing_card; first copied from the catalog's saved_cards)
 *   DELETE /v1/payments/payment_methods/{id}      deletes one of the account's saved cards; 404 for another's
 *   GET /v1/payment_history                       the account's payments, newest first, paged
 *   DELETE /v3/subscriptions/{id}                 unsubscribes: the subscription no longer renews and can't be
 *                                                 canceled again; access stays until it expires; 404 for another's
 */
package stubs.backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.WeakHashMap

/** The accounts' subscriptions, by username, each a subscription as the API gives it. */
class PaymentsStore {
    val subscriptions = HashMap<String, MutableList<JsonObject>>()
    val savedCards = HashMap<String, MutableList<JsonObject>>()
    val payments = HashMap<String, MutableList<JsonObject>>()
}

/** The account's saved cards, first copied from the catalog's saved_cards of that username. */
private fun StubBackend.savedCards(username: String): MutableList<JsonObject> = paymentsStore.savedCards.getOrPut(username) {
    catalog.getAsJsonArray("saved_cards").map { it.asJsonObject }.filter { it["username"].asString == username }
        .map { card -> card.deepCopy().apply { remove("username") } }.toMutableList()
}

private val paymentsStores = WeakHashMap<StubBackend, PaymentsStore>()

val StubBackend.paymentsStore: PaymentsStore get() = synchronized(paymentsStores) { paymentsStores.getOrPut(this) { PaymentsStore() } }

/** The signed-in account's username, from the request's Access-Token. */
private fun StubBackend.username(exchange: HttpExchange): String? =
    exchange.requestHeaders.getFirst("Access-Token")?.let { accessTokenUsers[it] }

private fun JsonElement.strings(key: String): List<String> =
    asJsonObject[key]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

private fun Map<String, String>.values(key: String): List<String>? =
    this[key]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }

val PaymentsRoutes: Routes = { exchange, method, path, query ->
    when {
        method == "GET" && (path == "/v1/subscriptions/products" || path == "/v1/subscriptions/products.json") -> {
            val types = query.values("filter[type_in]")
            val ids = query.values("filter[id_in]")
            val resources = query.values("filter[resource_id_in]")
            val markers = query.values("filter[markers_include]")
            val addOns = query.values("filter[included_add_on_products_id_in]")
            val products = catalog.getAsJsonArray("products").filter { product ->
                val obj = product.asJsonObject
                (types == null || obj["type"]?.asString in types) &&
                    (ids == null || obj["id"].asString in ids) &&
                    (resources == null || product.strings("resource_ids").any { it in resources }) &&
                    (markers == null || product.strings("markers").any { it in markers }) &&
                    (addOns == null || product.strings("included_add_on_products").any { it in addOns })
            }
            respond(exchange, 200, listItems(products, query))
            true
        }
        method == "GET" && path.startsWith("/v1/subscriptions/products/") && path.endsWith(".json") -> {
            val id = path.removePrefix("/v1/subscriptions/products/").removeSuffix(".json")
            val product = catalog.getAsJsonArray("products").firstOrNull { it.asJsonObject["id"].asString == id }
            if (product == null) {
                respond(exchange, 404, errorBody(404, "not_found", "No product $id"))
            } else {
                respond(exchange, 200, oneItem(product, 200))
            }
            true
        }
        method == "GET" && path == "/v3/purchases/rent_plans.json" -> {
            val resources = query.values("filter[resource_id_in]")
            val plans = catalog.getAsJsonArray("rent_plans").filter { plan ->
                resources == null || plan.strings("resource_ids").any { it in resources }
            }
            respond(exchange, 200, listItems(plans, query))
            true
        }
        method == "GET" && (path == "/v3/subscriptions" || path == "/v3/subscriptions.json") -> {
            val own = username(exchange)?.let { paymentsStore.subscriptions[it] }.orEmpty()
            val conflictWith = query["filter[conflict_with_product_id]"]
            val subscriptions = if (conflictWith == null) own else own.filter { subscription ->
                val productId = subscription.getAsJsonObject("plan").getAsJsonObject("product")["id"].asString
                catalog.getAsJsonArray("products").any {
                    it.asJsonObject["id"].asString == productId && conflictWith in it.strings("conflicting_product_ids")
                }
            }
            respond(exchange, 200, listItems(subscriptions, query))
            true
        }
        method == "GET" && path == "/v3/subscriptions/products_items" -> {
            val product = catalog.getAsJsonArray("products").firstOrNull { it.asJsonObject["id"].asString == query["filter[product_id_eq]"] }
            val covered = product?.strings("resource_ids").orEmpty()
            val types = query.values("filter[resource_type_in]")
            val cards = catalog.getAsJsonArray("cards").filter { card ->
                val obj = card.asJsonObject
                obj["resource_id"].asString in covered && (types == null || obj["resource_type"].asString in types)
            }
            respond(exchange, 200, listItems(cards, query))
            true
        }
        method == "GET" && path == "/v1/payments/payment_methods.json" -> {
            val cards = username(exchange)?.let { savedCards(it) }.orEmpty()
            respond(exchange, 200, listItems(catalog.getAsJsonArray("payment_methods").toList() + cards, query))
            true
        }
        method == "DELETE" && path.startsWith("/v1/payments/payment_methods/") -> {
            val id = path.removePrefix("/v1/payments/payment_methods/").removeSuffix(".json")
            val cards = username(exchange)?.let { savedCards(it) }
            if (cards == null || !cards.removeIf { it["id"].asString == id }) {
                respond(exchange, 404, errorBody(404, "not_found", "No saved card $id"))
            } else {
                respond(exchange, 200, gson.toJson(JsonObject().apply { add("meta", JsonObject().apply { addProperty("status", 200) }) }))
            }
            true
        }
        method == "GET" && path == "/v1/payment_history" -> {
            val payments = username(exchange)?.let { paymentsStore.payments[it] }.orEmpty()
                .sortedByDescending { it["updated_at"].asString }
            respond(exchange, 200, listItems(payments, query))
            true
        }
        method == "DELETE" && path.startsWith("/v3/subscriptions/") -> {
            val id = path.removePrefix("/v3/subscriptions/")
            val subscription = username(exchange)?.let { paymentsStore.subscriptions[it] }?.firstOrNull { it["id"].asString == id }
            if (subscription == null || !subscription["cancellable"].asBoolean) {
                respond(exchange, 404, errorBody(404, "not_found", "No cancellable subscription $id"))
            } else {
                subscription.addProperty("cancellable", false)
                subscription.add("autorenew", JsonObject().apply {
                    addProperty("autorenewable", false)
                    add("next_renew_date", null)
                })
                respond(exchange, 200, gson.toJson(JsonObject().apply { add("meta", JsonObject().apply { addProperty("status", 200) }) }))
            }
            true
        }
        else -> false
    }
}
