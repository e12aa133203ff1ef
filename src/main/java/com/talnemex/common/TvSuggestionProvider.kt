/*
 * Registers a recent-search-suggestions provider that uses the app's package name as its
 * authority, with static helpers to save a query or clear the saved history.
 */
package com.talnemex.common

import android.content.SearchRecentSuggestionsProvider
import android.provider.SearchRecentSuggestions

class TvSuggestionProvider : SearchRecentSuggestionsProvider() {
    init {
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES)
    }

    companion object {
        private val AUTHORITY = TvApplication.instance.packageName

        private val suggestions by lazy {
            SearchRecentSuggestions(
                TvApplication.instance,
                AUTHORITY,
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
            )
        }

        fun clearHistory() = suggestions.clearHistory()

        /**
         * The second line of the suggestion is left null.
         */
        fun saveQuery(query: String) = suggestions.saveRecentQuery(query, null)
    }

}
