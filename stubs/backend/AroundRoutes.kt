/*
 * Stands in for the around-the-app paths of the service's REST API (RestApiInterface):
 *   GET /v1/country_availability.json      whether the service is available in the client's country: the catalog's
 *                                          geo.client_country (the country that the real API finds from the
 *                                          client's address) among geo.available_countries (catalog-around.json)
 */
package stubs.backend

val AroundRoutes: Routes = { exchange, method, path, _ ->
    when {
        method == "GET" && path == "/v1/country_availability.json" -> {
            val geo = catalog.getAsJsonObject("geo")
            val country = geo["client_country"].asString
            val available = geo.getAsJsonArray("available_countries").any { it.asString.equals(country, ignoreCase = true) }
            respond(exchange, 200, oneItem(gson.toJsonTree(mapOf("available" to available)), 200))
            true
        }
        else -> false
    }
}
