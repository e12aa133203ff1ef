/*
 * Builds the stream of favorites block items for one cards block, given a Boolean from upstream
 * that is passed on to the repository. The repository flow is asked for the block's content types,
 * the current profile id (null when there is no profile value) and the page's loading limit. Each
 * cached chunk is then expanded into block items, and transformLatest cancels work on an older
 * chunk as soon as a newer one arrives.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class GetBlocksWithItemsForPageLoadFavoritesFlatMapLatest(
    private val block: PageBlockType.Cards,
    private val page: GetBlocksWithItemsForPage
) {
    // Favorites are only loaded for an authorized user; otherwise a single null is emitted.
    suspend operator fun invoke(
        collector: FlowCollector<CardsBlockItem?>,
        value: Boolean
    ) = collector.emitAll(
        if (UserInfo.isAuthorized()) {
            RepositoryHolder.favoritesRepository
                .getFlow(block.listInfo.contentTypes, value, UserInfo.profileFlow.value?.id, page.collectionItemsLoadingLimit)
                .transformLatest<CardsCachedItems, CardsBlockItem?> {
                    GetBlocksWithItemsForPageLoadFavoritesLambdaFlatMapLatest(page, block)(this, it)
                }
        } else {
            flowOf(null)
        }
    )
}
