/*
 * Loads a list in chunks and exposes it as a flow of ItemsListState. Params for the next or
 * previous chunk flow through shared flows, are accepted only while they match the params stored
 * in the merged state, and each accepted value triggers one call to loadItemsInteractor. Loaded
 * chunks are merged into the single shared state, and the two loading flags are combined with the
 * current items on each emission. Scroll callbacks request the next chunk through
 * handleScrollNearToEnd.
 */
package com.talnemex.incremental.list.interactors

import app.paging.ItemsChunk
import app.paging.ItemsListState
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import listeners.ScrollNearEndHandler

class ObserveItemsListStateLoading<TParams : Any, TItem : Any>(
    private val loadItemsInteractor: suspend (params: TParams) -> ItemsChunk<TParams, TItem>,
    firstNextChunkParams: TParams,
    firstPrevChunkParams: TParams? = null,
    val cachedItems: suspend (params: TParams) -> List<TItem>? = { null },
) : ScrollNearEndHandler {
    val initialParams = firstNextChunkParams
    // Counts merged chunks in either direction; it is incremented under the same lock as the state
    // swap.
    var updateCount: Int = 0
        private set
    // The merged state's nextChunkParams and prevChunkParams are the only params the filters below
    // accept for the next load.
    private var state = ItemsChunk(
        items = emptyList<TItem>(),
        nextChunkParams = firstNextChunkParams,
        prevChunkParams = firstPrevChunkParams
    )
    val hasLoadedItems
        get() = state.items.isNotEmpty()

    // With one buffer slot and DROP_LATEST, tryEmit never suspends; a request arriving while the
    // slot is still full is discarded.
    private val nextParamsChannel = MutableSharedFlow<TParams>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    private val prevParamsChannel = MutableSharedFlow<TParams>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun interactLoadNext(): Flow<Boolean> {
        return observeNextParamsToLoad()
            .flatMapLatest { paramsToLoad ->
                asFlow {
                    loadItemsInteractor(paramsToLoad)
                }
                    .map {
                        appendState(it)
                        false
                    }
                    .onStart {
                        emit(true)
                    }
            }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun interactLoadPrev(): Flow<Boolean> {
        return observePrevParamsToLoad()
            .flatMapLatest { paramsToLoad ->
                asFlow {
                    loadItemsInteractor(paramsToLoad)
                }
                    .map {
                        prependState(it)
                        false
                    }
                    .onStart {
                        emit(true)
                    }
            }
            .onStart {
                // combine emits only after every source has emitted once, so this false lets
                // states appear before any previous chunk is requested.
                emit(false)
            }
    }

    private fun observeNextParamsToLoad(): Flow<TParams> {
        return nextParamsChannel
            .onStart {
                // On a new collection this seed passes the filter only while state.nextChunkParams
                // still equals initialParams, so an already merged first chunk is not reloaded.
                emit(initialParams)
            }
            .filter {
                isNextParams(it)
            }
            .distinctUntilChanged()
    }

    private fun observePrevParamsToLoad(): Flow<TParams> {
        return prevParamsChannel.filter {
            isPrevParams(it)
        }
            .distinctUntilChanged()
    }

    @Synchronized
    private fun appendState(chunk: ItemsChunk<TParams, TItem>) {
        updateCount++
        state = ItemsChunk.merge(state, chunk)
    }

    @Synchronized
    private fun prependState(chunk: ItemsChunk<TParams, TItem>) {
        updateCount++
        state = ItemsChunk.merge(chunk, state)
    }

    override fun handleScrollNearToEnd() {
        // Null next params means no request is sent.
        state.nextChunkParams?.let {
            nextParamsChannel.tryEmit(it)
        }
    }

    operator fun invoke(): Flow<ItemsListState<TItem>> = combine(
        interactLoadNext(),
        interactLoadPrev()
    ) { loadingNext, loadingPrev ->
        ItemsListState(
            // While the first chunk is loading, cached items are shown if there are any.
            items = if (state.items.isEmpty() && loadingNext) {
                // Example: while the first load runs, the state is empty and loadingNext is true,
                // so cached items for initialParams are shown, or an empty list if there are none.
                cachedItems(initialParams) ?: state.items
            } else {
                state.items
            },
            isLoading = loadingNext || loadingPrev
        )
    }.onStart {
        // On a new collection, items that are already merged are shown right away with isLoading
        // false, before combine emits.
        if (state.items.isNotEmpty()) {
            emit(
                ItemsListState(
                    items = state.items,
                    isLoading = false
                )
            )
        }
    }

    private fun isNextParams(params: TParams) = params == state.nextChunkParams

    private fun isPrevParams(params: TParams) = params == state.prevChunkParams
}
