/*
 * Holds the search screen's state: typed text, submitted queries, filters and voice input all go
 * into ObserveSearchState. Its page flow is deduplicated and then passed to PageStateHandler. On
 * the way, it signals an app bar expansion whenever the query or filters change. Voice recognition
 * callbacks drive the preview text and the listening flag, and a final recognized text becomes the
 * submitted query. Filter previews count results for a pending filter choice held in
 * intermediateFilters.
 */
package com.talnemex.common.content.search

import androidx.lifecycle.ViewModel

import base.AppContextHolder

import com.talnemex.common.TvSuggestionProvider
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.search.speech.SpeechRecognitionHelper
import com.talnemex.common.StringIds
import com.talnemex.common.StringResources
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.LoadableValue
import com.talnemex.common.utils.eventFlow

import com.talnemex.kotlin.extensions.view.resolveString

import com.talnemex.utils.Log
import com.talnemex.utils.TvLog

import filters.FiltersHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

import listeners.ScrollNearEndHandler

import toothpick.Scope

class SearchViewModel(
    scope: Scope,
    initialQuery: String?,
    searchableActivityClass: String
) : ViewModel(), FiltersHandler, ScrollNearEndHandler {

    val displayedListState = DisplayedListState()

    val eventExpandAppBar = eventFlow<Unit>()

    private val observeSearchState = ObserveSearchState(scope, initialQuery, searchableActivityClass, displayedListState)
    /**
     * Consecutive equal states are dropped, so an unchanged emission neither reloads the page nor
     * re-expands the app bar.
     */
    private val loadPageFlow = observeSearchState()
        .distinctUntilChanged()
        .onEach { data ->
            // Expand the app bar when the query or filters of the shown page change
            val current = stateHandler.content
            // On the first page, content is null, so no expand event fires. After that, a change
            // in the query or the filters alone is enough to fire it.
            if (current != null && (current.filters != data.filters || current.query != data.query)) {
                eventExpandAppBar.emit(Unit)
            }
        }
    val stateHandler: PageStateHandler<SearchState> = PageStateHandler(loadPageFlow)

    /** Черновой текст голосового ввода; пустой когда нет активной записи */
    private val _recognitionPreview = MutableStateFlow("")
    /** true = слушаем (запись идёт) */
    private val _recognitionStarted = MutableStateFlow(false)

    /** Компонент голосового ввода */
    private val recognitionHelper: SpeechRecognitionHelper by lazy {
        // The arguments are, in order, the partial-text handler, the final-text handler, the start
        // handler and the stop handler. The speechVolume read below runs during construction, so
        // this lazy helper is created along with the view model.
        SpeechRecognitionHelper(
            StringIds.alertNoSpeech,
            StringIds.alertUnavailable,
            StringIds.initialButtonText,
            { text ->
                if (TvLog.hasLogSinks()) TvLog.d(Log.tag(), "[rec] onQueryChanged $text")
                // Partial recognition text only updates the preview. It never starts a search.
                _recognitionPreview.value = text
            },
            { text ->
                observeSearchState.submittedQuery.value = text
            },
            {
                // While listening, the preview shows the listening hint until the first partial
                // text replaces it.
                _recognitionStarted.value = true
                _recognitionPreview.value = AppContextHolder.appContext().resolveString(StringResources.listeningHint)
            },
            {
                // Stopping clears the preview back to empty, which marks that no recording is
                // active.
                _recognitionStarted.value = false
                _recognitionPreview.value = ""
            }
        )
    }
    val recognitionStarted = _recognitionStarted.asStateFlow()
    val recognitionPreview = _recognitionPreview.asStateFlow()
    val speechVolume = recognitionHelper.speechVolume
    val recognitionAvailable = recognitionHelper.recognitionAvailable

    val submittedQuery = observeSearchState.submittedQuery.asStateFlow()

    fun onQueryChanged(query: String) {
        // Only the partial query changes here. A search runs on submittedQuery.
        observeSearchState.partialQuery.value = query
    }

    fun onQuerySubmitted(query: String, saveToSuggestions: Boolean = true) {
        // A recognized final text sets submittedQuery directly, so it is never saved to
        // suggestions.
        if (saveToSuggestions) TvSuggestionProvider.saveQuery(query)
        observeSearchState.submittedQuery.value = query
    }

    fun toggleRecognition() = recognitionHelper.toggleRecognition()

    fun stopRecognition() = recognitionHelper.stopRecognition()

    override val filters: MutableStateFlow<CollectionFiltersItem?> = observeSearchState.filters

    /**
     * This holds the latest filter passed to the count preview, separate from the applied filters.
     */
    override var intermediateFilters: CollectionFiltersItem? = null

    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<LoadableValue<Int?>> =
        filter
            .transformLatest { filterItem ->
                intermediateFilters = filterItem
                // For example, a blank submitted query with no group selection reports
                // loaded(null) and makes no count request.
                val isSearchActive = !observeSearchState.submittedQuery.value.isNullOrBlank() || filterItem.hasGroupSelection()
                if (!isSearchActive) {
                    emit(LoadableValue.loaded(null))
                } else {
                    emit(LoadableValue.loading())
                    val count = observeSearchState.previewCount(filterItem)
                    // A null count is reported as loaded(null), the same as an inactive search.
                    if (count != null) { emit(LoadableValue.loaded(count)) } else { emit(LoadableValue.loaded(null)) }
                }
            }

    override fun handleScrollNearToEnd() {
        observeSearchState.handleScrollNearToEnd()
    }
}
