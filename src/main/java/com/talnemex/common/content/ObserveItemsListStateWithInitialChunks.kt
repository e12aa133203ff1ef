/*
 * Loads an initial set of chunks concurrently, then hands further paging to an
 * ObserveItemsListStateLoading that starts at the offset after them. The flow from invoke() loads
 * the initial chunks first and emits them alone. The first handled scroll near the end flips a
 * state flow, which switches the stream to the loader's states with the initial items prepended.
 * Scroll handling does nothing until the initial load has found a next page.
 */
package com.talnemex.common.content

import collections.CollectionWrappers
import app.paging.empty
import app.paging.ItemsChunk
import app.paging.ItemsListState
import com.talnemex.common.utils.FlowUtils
import com.talnemex.incremental.list.interactors.ObserveItemsListStateLoading
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import listeners.ScrollNearEndHandler

/**
 * Loads [firstChunksToLoad] first chunks as initial chunks with first params [firstNextChunkParams].
 * The first chunks are loaded when the flow returned by invoke() starts.
 *
 * Next loads are executed by [observeItemsListStateLoading] using [loadItemsInteractor].
 */
class ObserveItemsListStateWithInitialChunks<TParams : Any, TItem : Any>(
    private val loadItemsInteractor: suspend (TParams) -> ItemsChunk<TParams, TItem>,
    val firstNextChunkParams: TParams,
    private val firstChunksToLoad: Int = 1,
    // builds the params of the chunk at the given offset from firstNextChunkParams
    private val getParamsByOffsetIndex: (lastParams: TParams, offset: Int) -> TParams
) : ScrollNearEndHandler {
    /**
     * Set only by loadFirstChunks, and only when the last initial chunk has nextChunkParams; while
     * it is false, scrolls are ignored.
     */
    private var hasMoreItems = false
    /**
     * Holds the merged initial chunks; it stays null until loadFirstChunks finishes, so invoke()
     * loads them only once per instance.
     */
    private var loadedChunk: ItemsChunk<TParams, TItem>? = null
    private var ownLoadedChunks: Int = 0
    /**
     * With firstChunksToLoad = 2, offsets 0 and 1 are loaded here and the loader begins at offset
     * 2.
     */
    private val observeItemsListStateLoading = ObserveItemsListStateLoading(
        loadItemsInteractor,
        getParamsByOffsetIndex(
            firstNextChunkParams,
            firstChunksToLoad
        )
    )

    /**
     * True once a scroll near the end has been handled; further chunks are observed only after that
     */
    private val isInitialChunksLoadedStateFlow: MutableStateFlow<Boolean> = FlowUtils.createStateFlow(false)

    val loadedChunks: Int
        get() = ownLoadedChunks + observeItemsListStateLoading.updateCount

    private suspend fun loadFirstChunks() {
        val chunk: ItemsChunk<TParams, TItem>

        // The requests run concurrently, and awaitAll returns the results in offset order, so the
        // merge keeps the chunks in sequence.
        val chunks = coroutineScope {
            (0 until firstChunksToLoad).map {
                getParamsByOffsetIndex(firstNextChunkParams, it)
            }.map {
                async { loadItemsInteractor(it) }
            }.awaitAll()
        }

        var loadedListItems: ItemsChunk<TParams, TItem> = empty()
        chunks.forEach {
            if (it.items.isNotEmpty()) {
                // Only chunks that contain items raise the count.
                ownLoadedChunks = loadedChunks + 1
            }
            loadedListItems = ItemsChunk.merge(loadedListItems, it)
        }
        chunk = loadedListItems
        loadedChunk = chunk

        // Only the last chunk decides this; with firstChunksToLoad = 0 the list is empty and
        // hasMoreItems stays false.
        if (chunks.lastOrNull()?.nextChunkParams != null) {
            hasMoreItems = true
        }
    }

    override fun handleScrollNearToEnd() {
        if (hasMoreItems) {
            // The first scroll only sets the flag so that invoke() starts the loader; later
            // scrolls request the next chunk from it.
            if (isInitialChunksLoadedStateFlow.value) {
                observeItemsListStateLoading.handleScrollNearToEnd()
            } else {
                isInitialChunksLoadedStateFlow.value = true
            }
        }
    }

    operator fun invoke(): Flow<ItemsListState<TItem>> {
        return isInitialChunksLoadedStateFlow
            .filter { it }
            .flatMapLatest {
                observeItemsListStateLoading()
            }
            .map { listState ->
                val initItems = loadedChunk?.items ?: emptyList()
                listState.copy(
                    items = CollectionWrappers.wrap(initItems + listState.items)
                )
            }
            .onStart {
                // onStart finishes before the flag is collected, so the initial chunks are in
                // place before any loader state is mapped.
                if (loadedChunk == null) loadFirstChunks()
                // This runs only while the loader is inactive; a collection made after the switch
                // gets loader states instead.
                if (!isInitialChunksLoadedStateFlow.value) {
                    loadedChunk?.let {
                        emit(ItemsListState(it.items, false))
                    }
                }
            }
    }

    fun hasCachedItems(): Boolean {
        return !loadedChunk?.items.isNullOrEmpty()
    }
}
