package com.talnemex.common.features.blocks

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.cards.DisplayedListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.toPageState
import com.talnemex.common.utils.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import filtering.FiltersController
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.KTP

/**
 * The default scope opens a fresh sub-scope of the root scope keyed to this class.
 */
class BlocksPageViewModel(
    scope: Scope = KTP.openRootScope().openSubScope(BlocksPageViewModel::class),
    private val pageId: String,
    hasBanner: Boolean = false
) : ViewModel(), ScrollNearEndHandler, FiltersController {
    val displayedListState = DisplayedListState()
    private val observeBlocksPageState = ObserveBlocksPageState(scope, pageId, displayedListState, hasBanner)

    val stateHandler = PageStateHandler(observeBlocksPageState.observeBlocks(), stateMapper = { it: BlocksPageState -> it.items.toPageState(content = it) })

    override val filters = observeBlocksPageState.filtersState
    override var intermediateFilters: CollectionFiltersItem? = null
    fun hideBanner(bannerId: String) = observeBlocksPageState.setBannerId(bannerId)

    override fun handleScrollNearToEnd() {
        observeBlocksPageState.handleScrollNearToEnd()
    }

    /**
     * transformLatest cancels an in-flight count when a newer filter arrives, so only the latest
     * selection's result is emitted.
     */
    override fun previewFilterResultCount(filter: Flow<CollectionFiltersItem>): Flow<Resource<Int?>> = filter.transformLatest { filters ->
        intermediateFilters = filters
        // With no group selected there is nothing to count, so success with null is emitted
        // instead of loading.
        if (!filters.hasGroupSelection()) emit(Resource.success(null))
        else {
            emit(Resource.loading())
            emit(Resource.success(observeBlocksPageState.previewFilterResultCount(filters)))
        }
    }
}
