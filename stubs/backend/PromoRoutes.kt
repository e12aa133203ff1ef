/*
 * Stands in for the promo code part of the service's REST API (UserApiInterface.activatePromoCode, the promo's
 * products and rent plans, RestApiSubscriptionsInterface.payByPromo), from catalog-pay6.json's promo_codes:
 *   GET /v1/promo_codes/{code}.json                 the code's availability and its promo; 404 for an unknown code
 *   GET /v1/subscriptions/products[.json]           with catalog_promo_id: the products that promo covers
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
            respond(exchange, 200, listItems(catalog.getAsJsonArray("products").filter { it.asJsonObject["id"].asString in ids }, query))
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
