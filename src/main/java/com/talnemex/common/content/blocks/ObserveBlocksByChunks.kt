/*
 * Turns a page's blocks into a flow of loading states and asks the loader for more blocks in
 * chunks as the visible index range nears the end of what is loaded. The loader watches a
 * MutableStateFlow count, so raising that count in the second map makes it emit again. Until
 * everything is loaded, flatMapLatest pairs each emission with the visible range. The count is
 * kept per page id in the companion map, and the last state is replayed on restart.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.content.banners.items.MiddleBannersList
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.features.blocks.SubpagesList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ObserveBlocksByChunks(
    private val loadItemsForBlocks: GetBlocksWithItemsForPage,
    private val visibleIndexRangeFlow: StateFlow<IntRange>,
    private val isBannerBeforePages: Boolean = false,
    private val pageId: String
) {

    /**
     * Starts from the stored count for this page, inserting 0 on first use, then capped at
     * chunkSize: a stored 12 gives 5.
     */
    private val loadingBlocksCount = MutableStateFlow(
        pageIdToLoadingBlocksCount.getOrPut(pageId) { 0 }.coerceAtMost(
            chunkSize
        )
    )
    private var isAllLoaded = false
    private var lastResult: BlocksLoadingState? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(params: PageItem.Blocks): Flow<BlocksLoadingState> {
        return loadItemsForBlocks.invoke(
            params.blocks,
            loadingBlocksCount
        ).flatMapLatest { blocks ->
            if (isAllLoaded) {
                flowOf(blocks to null)
            } else {
                visibleIndexRangeFlow.map {
                    blocks to it
                }
            }
        }
            .map { (blocksResult, visibleRange) ->
                val loadingBlocksCount = this.loadingBlocksCount.value.coerceAtMost(
                    params.blocks.size
                )
                // A null entry among the requested blocks means that block is still loading, so
                // this emission is dropped instead of showing a partial list.
                val hasNotLoadedBlocks = blocksResult.subList(0, loadingBlocksCount).contains(null)
                // After everything is loaded the range is no longer followed, and each loader
                // result passes straight through.
                if (visibleRange == null) {
                    blocksResult.blocksResultToList()
                } else if (!hasNotLoadedBlocks) {
                    isAllLoaded = loadingBlocksCount == params.blocks.size

                    // An empty range, or one ending at index 0 or below, grows the count by 1; any
                    // other range grows it by 3.
                    val visibleBlocksCount = if (visibleRange.isEmpty() || visibleRange.last <= 0) 1 else 3
                    val isDefaultTvBlock = blocksResult.lastOrNull()?.isEmpty() == true

                    val resultList = blocksResult.blocksResultToList()

                    // Request the next chunk while the visible range reaches past the loaded blocks
                    if (!isAllLoaded && (isDefaultTvBlock || visibleRange.last + visibleBlocksCount > resultList.size)) {
                        (this.loadingBlocksCount.value + visibleBlocksCount).coerceAtMost(blocksResult.size).let { nextLoadedCount ->
                            pageIdToLoadingBlocksCount[pageId] = nextLoadedCount
                            // For example, with a count of 5, five blocks ready and a range ending
                            // at 4, 4+3 > 5, so the count becomes 8, capped at the total. The null
                            // below hides this emission until the loader sends the larger list.
                            this.loadingBlocksCount.value = nextLoadedCount
                        }
                        null
                    } else {
                        resultList
                    }
                } else {
                    null
                }
            }
            .filterNotNull()
            .map { blocks ->
                val subpagesItem =
                    params.subpages
                        .takeIf { it.isNotEmpty() }
                        ?.let { SubpagesList(it.toImmutableList()) }
                val blocksList = subpagesItem?.let { subpages ->
                    val firstIsBanner = blocks.getOrNull(0) is BigBannersList ||
                            blocks.getOrNull(0) is MiddleBannersList

                    blocks.toMutableList().apply {
                        // Subpages go at index 1 only when a big or middle banner comes first and
                        // isBannerBeforePages is set; otherwise they go at index 0.
                        add(if (firstIsBanner && isBannerBeforePages) 1 else 0, subpages)
                    }
                } ?: blocks
                // LoadingItem is added at the end only while more blocks remain.
                listOfNotNull(*blocksList.toTypedArray(), LoadingItem.takeIf { !isAllLoaded })
            }
            .map {
                BlocksLoadingState(
                    blocksWithItems = it,
                    isAllLoaded = isAllLoaded
                )
            }
            .onEach { lastResult = it }
            .onStart {
                // A new collector gets the cached state right away, before the loader emits.
                lastResult?.let { emit(it) }
            }
    }

    companion object {
        private const val chunkSize = 5
        /**
         * Every instance shares this map, and nothing here removes entries from it.
         */
        val pageIdToLoadingBlocksCount = mutableMapOf<String, Int>()
    }
}
