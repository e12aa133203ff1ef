/*
 * Stands in for the products and payments part of the service's REST API (ProductsApiInterface,
 * RentPlansApiInterface), beside StubBackend's paths, from catalog-payments.json:
 *   GET /v1/subscriptions/products[.json]         the catalog's products of the filter[type_in] types, of
 *                                                 filter[id_in], filter[resource_id_in] (ids they cover),
 *                                                 filter[markers_include] and filter[included_add_on_products_id_in]
 *                                                 when given (comma-separated), paged
 *   GET /v1/subscriptions/products/{id}.json      one product, 404 when the catalog has none of that id
 *   GET /v3/purchases/rent_plans.json             the rent plans of the content of filter[resource_id_in]
 */
package stubs.backend

import com.google.gson.JsonElement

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
        else -> false
    }
}
