/*
 * Stands in for the promo code part of the service's REST API (UserApiInterface.activatePromoCode, the promo's
 * products and rent plans, RestApiSubscriptionsInterface.payByPromo), from catalog-promo.json's promo_codes:
 *   GET /v1/promo_codes/{code}.json                 the code's availability and its promo; 404 for an unknown code
 *   GET /v1/subscriptions/products[.json]           with catalog_promo_id: the products that promo covers, each plan
 *                                                   led by the promo's phase
 *   GET /v3/purchases/rent_plans.json               with catalog_promo_id: the rent plans that promo covers
 *   POST /v1/payments/promo_code.json               pays invoice_id with the invoice's promo_code, when that code is
 *                                                   available and covers the invoice's product: the product becomes
 *                                                   an active subscription in the payments store, as the other
 *                                                   payments do; 422 otherwise
 * It comes before PaymentsRoutes in StubBackend's ROUTES, so the promo's filter is answered here.
 */
package stubs.backend

import com.google.gson.JsonObject

private fun StubBackend.promoCodes(): List<JsonObject> =
    catalog.getAsJsonArray("promo_codes")?.map { it.asJsonObject }.orEmpty()

private fun JsonObject.ids(key: String): List<String> = getAsJsonArray(key)?.map { it.asString }.orEmpty()

/**
 * [product] as the API gives it for a promo: each plan starts with a promo phase of the promo's duration, free for a
 * free access promo, at the evergreen price less the promo's percents for a discount, listing the promo, paid by the
 * promo code payment method.
 */
private fun withPromoPhase(product: JsonObject, promo: JsonObject): JsonObject = product.deepCopy().apply {
    getAsJsonArray("plans")?.forEach { planElement ->
        val plan = planElement.asJsonObject
        val phases = plan.getAsJsonArray("phases")
        val evergreen = phases.map { it.asJsonObject }.firstOrNull { it["type"].asString == "evergreen" } ?: return@forEach
        val period = JsonObject().apply { add("value", promo["duration_value"]); add("unit", promo["duration_unit"]) }
        val free = promo["object"].asString == "free_access_promo"
        val price = evergreen.getAsJsonObject("billing").getAsJsonObject("price").deepCopy().apply {
            val value = if (free) 0 else this["value"].asInt * (100 - promo["percents"].asInt) / 100
            addProperty("value", value)
            addProperty("formatted", "%.2f %s".format(value / 100.0, if (this["currency"]?.asString == "EUR") "€" else this["currency"]?.asString.orEmpty()))
        }
        val phase = JsonObject().apply {
            addProperty("type", "promo")
            add("duration", period)
            add("access_period", period.deepCopy())
            add("billing", JsonObject().apply {
                addProperty("type", if (free) "free" else "recurring")
                add("price", price)
                // Paid by the promo code itself (PaymentMethodItem.Direct.Promo).
                add("prices", com.google.gson.JsonArray().apply {
                    add(JsonObject().apply { addProperty("payment_method_type", "promo_code"); add("money", price.deepCopy()) })
                })
            })
            add("promos", com.google.gson.JsonArray().apply { add(promo) })
        }
        plan.add("phases", com.google.gson.JsonArray().apply { add(phase); phases.forEach { add(it) } })
    }
}

val PromoRoutes: Routes = { exchange, method, path, query ->
    val promo = query["catalog_promo_id"]?.let { id -> promoCodes().firstOrNull { it.getAsJsonObject("promo")["id"].asString == id } }
    when {
        method == "GET" && path.startsWith("/v1/promo_codes/") && path.endsWith(".json") -> {
            val code = path.removePrefix("/v1/promo_codes/").removeSuffix(".json")
            val found = promoCodes().firstOrNull { it["code"].asString.equals(code, ignoreCase = true) }
            if (found == null) {
                respond(exchange, 404, errorBody(404, "not_found", "No promo code $code"))
            } else {
                respond(exchange, 200, oneItem(JsonObject().apply {
                    add("available", found["available"])
                    add("promo", found["promo"])
                }, 200))
            }
            true
        }
        method == "GET" && promo != null && (path == "/v1/subscriptions/products" || path == "/v1/subscriptions/products.json") -> {
            val ids = promo.ids("product_ids")
            val products = catalog.getAsJsonArray("products").filter { it.asJsonObject["id"].asString in ids }
                .map { product -> withPromoPhase(product.asJsonObject, promo.getAsJsonObject("promo")) }
            respond(exchange, 200, listItems(products, query))
            true
        }
        method == "GET" && promo != null && path == "/v3/purchases/rent_plans.json" -> {
            val ids = promo.ids("rent_plan_ids")
            respond(exchange, 200, listItems(catalog.getAsJsonArray("rent_plans").filter { it.asJsonObject["id"].asString in ids }, query))
            true
        }
        method == "POST" && path == "/v1/payments/promo_code.json" -> {
            val username = exchange.requestHeaders.getFirst("Access-Token")?.let { accessTokenUsers[it] }
            val invoice = paymentsStore.invoices[query["invoice_id"]]?.takeIf { it["username"].asString == username }
            val code = invoice?.get("promo_code")?.takeIf { !it.isJsonNull }?.asString
            val covering = promoCodes().firstOrNull { it["code"].asString.equals(code, ignoreCase = true) && it["available"].asBoolean }
            val productId = invoice?.get("product")?.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.asString
            when {
                invoice == null -> respond(exchange, 404, errorBody(404, "not_found", "No invoice ${query["invoice_id"]}"))
                covering == null || productId !in covering.ids("product_ids") ->
                    respond(exchange, 422, errorBody(422, "invalid_promo_code", "The promo code doesn't cover this invoice"))
                else -> respond(exchange, 200, oneItem(pay(invoice, "promo_code", "success"), 200))
            }
            true
        }
        else -> false
    }
}
