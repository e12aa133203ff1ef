/*
 * Stands in for the service's REST API path that the details' watch button reads before it offers to buy
 * (RentPlansRepository and PaymentMethodsRepository through PaymentsApiInterface), from catalog-details.json:
 *   GET /v1/payments/payment_methods.json   the signed-in account's payment methods: the catalog's
 *                                           "payment_methods" of its username, and those without one (offered
 *                                           to every account); 401 without a known Access-Token
 */
package stubs.backend

val DetailsPaymentsRoutes: Routes = { exchange, method, path, query ->
    when {
        method == "GET" && path == "/v1/payments/payment_methods.json" -> {
            val username = exchange.requestHeaders.getFirst("Access-Token")?.let { accessTokenUsers[it] }
            if (username == null) {
                respond(exchange, 401, errorBody(401, "invalid_access_token", "Sign in first"))
            } else {
                val methods = catalog.getAsJsonArray("payment_methods").filter {
                    val owner = it.asJsonObject["username"]
                    owner == null || owner.isJsonNull || owner.asString == username
                }
                respond(exchange, 200, listItems(methods, query))
            }
            true
        }
        else -> false
    }
}
