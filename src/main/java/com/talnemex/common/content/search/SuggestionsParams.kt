/*
 * Groups a suggestion query with filter key-value pairs and resource types.
 */
package com.talnemex.common.content.search

class SuggestionsParams(
    val query: String,
    val filters: Map<String, String>,
    val resourceTypes: List<String>
)
