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
 *   POST /v1/payments/invoices.json               an unpaid invoice of the signed-in account for plan_id (a product's
 *                                                 plan); POST /v3/payments/invoices.json the same for a rent plan and
 *                                                 resource_id; 404 for an unknown plan, 401 without an Access-Token
 *   POST /v1/payments/operator.json               pays invoice_id on the phone bill: success
 *   POST /v1/payments/existing_card.json          pays invoice_id with payment_method_id, one of the account's saved
 *                                                 cards: success; an error payment (card_declined) for another card
 *   POST /v1/payments/cash.json                   a pending payment of invoice_id (paid at a shop, later)
 *   GET /v1/payments.json                         the account's payments of filter[id_in]
 * A successful payment marks its invoice paid, goes into the payment history, and makes the plan's product an active
 * subscription of the account (from the plan's first phase), whose content the access rights then allow
 * ([subscribedResourceIds]). Google Play purchases (/v1/payments/android_purchases.json) are not answered here: the
 * billing stand-in never has one.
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
    /** The invoices, by id; each keeps its username, plan and status (unpaid, paid). */
    val invoices = HashMap<String, JsonObject>()
    /** The payments of the pay calls, by id, each with its invoice's username. */
    val paidPayments = HashMap<String, JsonObject>()
}

/** The ids of the content that the account's active subscriptions cover (their products' resource_ids). */
fun StubBackend.subscribedResourceIds(accessToken: String?): Set<String> {
    val username = accessToken?.let { accessTokenUsers[it] } ?: return emptySet()
    val products = paymentsStore.subscriptions[username].orEmpty().filter { it["status"]?.asString == "active" }
        .map { it.getAsJsonObject("plan").getAsJsonObject("product")["id"].asString }
    return catalog.getAsJsonArray("products").filter { it.asJsonObject["id"].asString in products }
        .flatMap { it.strings("resource_ids") }.toSet()
}

private fun money(value: JsonObject?): JsonObject = value?.deepCopy() ?: JsonObject().apply {
    addProperty("value", 0); addProperty("formatted", "0"); addProperty("currency", "EUR")
}

/** A payment of [invoice] in [status]; on success the invoice is paid and its plan's product subscribed. */
internal fun StubBackend.pay(invoice: JsonObject, type: String, status: String, errorCode: String? = null): JsonObject {
    val username = invoice["username"].asString
    val id = "pay-${paymentsStore.paidPayments.size + 1}"
    val now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
    val payment = JsonObject().apply {
        addProperty("id", id)
        add("amount", money(invoice.getAsJsonObject("amount")))
        addProperty("status", status)
        add("form_url", null); addProperty("order_number", invoice["id"].asString)
        add("error_reason", errorCode?.let { code -> JsonObject().apply { addProperty("code", code); addProperty("message", "The card was declined") } })
        add("confirmation_token", null)
    }
    paymentsStore.paidPayments[id] = payment.deepCopy().apply { addProperty("username", username) }
    if (status != "success") return payment
    invoice.addProperty("status", "paid")
    paymentsStore.payments.getOrPut(username) { mutableListOf() }.add(JsonObject().apply {
        add("amount", money(invoice.getAsJsonObject("amount")))
        addProperty("updated_at", now.toString())
        addProperty("type", type)
        addProperty("description", invoice["description"].asString)
    })
    val product = invoice["product"]?.takeIf { it.isJsonObject }?.asJsonObject ?: return payment
    val plan = invoice.getAsJsonObject("plan")
    val phase = plan.getAsJsonArray("phases").firstOrNull()?.asJsonObject
    val days = when (phase?.getAsJsonObject("access_period")?.get("unit")?.asString) {
        "days" -> 1L; "months" -> 30L; "years" -> 365L; else -> 1L
    } * (phase?.getAsJsonObject("access_period")?.get("value")?.asLong ?: 30L)
    val expires = now.plus(java.time.Duration.ofDays(days)).toString()
    val subscriptions = paymentsStore.subscriptions.getOrPut(username) { mutableListOf() }
    subscriptions.removeIf { it.getAsJsonObject("plan").getAsJsonObject("product")["id"].asString == product["id"].asString }
    subscriptions.add(JsonObject().apply {
        addProperty("id", "sub-${invoice["id"].asString}")
        addProperty("object", "subscription")
        addProperty("status", "active")
        addProperty("expires_at", expires)
        add("plan", JsonObject().apply {
            addProperty("id", plan["id"].asString)
            add("product", JsonObject().apply { addProperty("id", product["id"].asString); addProperty("name", product["name"].asString) })
        })
        add("phase", phase)
        add("next_phase", plan.getAsJsonArray("phases").drop(1).firstOrNull())
        add("autorenew", JsonObject().apply { addProperty("autorenewable", true); addProperty("next_renew_date", expires) })
        addProperty("cancellable", true)
        addProperty("access_granted", true)
    })
    return payment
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
        method == "POST" && (path == "/v1/payments/invoices.json" || path == "/v3/payments/invoices.json") -> {
            val username = username(exchange)
            val planId = query["plan_id"]
            val product = catalog.getAsJsonArray("products").map { it.asJsonObject }
                .firstOrNull { p -> p.getAsJsonArray("plans").any { it.asJsonObject["id"].asString == planId } }
            val plan = product?.getAsJsonArray("plans")?.map { it.asJsonObject }?.firstOrNull { it["id"].asString == planId }
                ?: catalog.getAsJsonArray("rent_plans").map { it.asJsonObject }.firstOrNull { it["id"].asString == planId }
            when {
                username == null -> respond(exchange, 401, errorBody(401, "invalid_access_token", "Sign in to pay"))
                plan == null -> respond(exchange, 404, errorBody(404, "not_found", "No plan $planId"))
                else -> {
                    val id = "inv-${paymentsStore.invoices.size + 1}"
                    val price = plan.getAsJsonArray("phases").firstOrNull()?.asJsonObject
                        ?.getAsJsonObject("billing")?.getAsJsonObject("price")
                    paymentsStore.invoices[id] = JsonObject().apply {
                        addProperty("id", id); addProperty("username", username); addProperty("status", "unpaid")
                        add("plan", plan); add("product", product); add("amount", price)
                        addProperty("description", product?.get("name")?.asString ?: plan["name"].asString)
                        addProperty("payment_method_type", query["payment_method_type"])
                        addProperty("resource_id", query["resource_id"])
                        addProperty("promo_code", query["promo_code"])
                    }
                    respond(exchange, 200, oneItem(JsonObject().apply { addProperty("id", id) }, 200))
                }
            }
            true
        }
        method == "POST" && path.startsWith("/v1/payments/") && path.endsWith(".json") &&
            path.removePrefix("/v1/payments/").removeSuffix(".json") in setOf("operator", "cash", "existing_card") -> {
            val type = path.removePrefix("/v1/payments/").removeSuffix(".json")
            val username = username(exchange)
            val invoice = paymentsStore.invoices[query["invoice_id"]]?.takeIf { it["username"].asString == username }
            when {
                invoice == null -> respond(exchange, 404, errorBody(404, "not_found", "No invoice ${query["invoice_id"]}"))
                invoice["status"].asString == "paid" -> respond(exchange, 422, errorBody(422, "payment_in_progress", "The invoice is paid"))
                else -> {
                    val payment = when (type) {
                        "operator" -> pay(invoice, type, "success")
                        "cash" -> pay(invoice, type, "pending")
                        else -> if (savedCards(username!!).any { it["id"].asString == query["payment_method_id"] }) {
                            pay(invoice, type, "success")
                        } else {
                            pay(invoice, type, "error", "card_declined")
                        }
                    }
                    respond(exchange, 200, oneItem(payment, 200))
                }
            }
            true
        }
        method == "GET" && path == "/v1/payments.json" -> {
            val username = username(exchange)
            val ids = query.values("filter[id_in]").orEmpty()
            val payments = ids.mapNotNull { paymentsStore.paidPayments[it] }.filter { it["username"].asString == username }
                .map { it.deepCopy().apply { remove("username") } }
            respond(exchange, 200, listItems(payments, query))
            true
        }
        else -> false
    }
}
