package com.talnemex.common.utils

import android.app.SearchManager
import android.content.Context
import android.net.Uri
import com.talnemex.common.content.search.SuggestionDto
import com.talnemex.common.content.search.SuggestionItem

/**
 * The recent queries saved by TvSuggestionProvider (whose authority is the package name) that
 * contain a typed text, newest first, as local suggestions of the search page of
 * [searchableActivityClass].
 */
class LocalSuggestionsProvider(
    private val context: Context,
    private val searchableActivityClass: String
) {
    private val uri = Uri.parse("content://${context.packageName}/${SearchManager.SUGGEST_URI_PATH_QUERY}")

    /**
     * The provider answers every recent query for an empty [query].
     */
    fun suggest(query: String): List<SuggestionItem> =
        context.contentResolver.query(uri, null, " ?", arrayOf(query), null)?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)
            generateSequence { if (cursor.moveToNext()) cursor.getString(column) else null }
                .map { SuggestionItem.fromDto(SuggestionDto(it), isLocal = true) }
                .toList()
        }.orEmpty()
}
