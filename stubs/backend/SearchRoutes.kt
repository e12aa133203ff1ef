/*
 * Stands in for the search part of the service's REST API (SearchApiInterface), beside StubBackend's search paths:
 *   GET /v3/search_filters_group_items     the catalog's search filters (catalog-search.json), of one group when
 *                                          search_filters_group_id is given, paged
 */
package stubs.backend

val SearchRoutes: Routes = { exchange, method, path, query ->
    when {
        method == "GET" && path == "/v3/search_filters_group_items" -> {
            val groupId = query["search_filters_group_id"]
            val filters = catalog.getAsJsonArray("search_filters_group_items").filter { filter ->
                groupId == null || filter.asJsonObject["search_filters_group_id"]?.asString == groupId
            }
            respond(exchange, 200, listItems(filters, query))
            true
        }
        else -> false
    }
}
