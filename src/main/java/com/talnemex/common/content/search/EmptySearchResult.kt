package com.talnemex.common.content.search

import com.talnemex.difflist.Identifiable

/**
 * List item standing for an empty search result of [query], optionally with a [collectionTitle].
 */
data class EmptySearchResult(val query: String, val collectionTitle: String?) : Identifiable {
    /**
     * The query doubles as the list id, so two results for the same query compare as one item even
     * if their collection titles differ.
     */
    override val id: String = query
}
