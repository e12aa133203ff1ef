/*
 * Produces the continue watching block for a page from the enabled flag. Unauthorized users get a
 * single null. Otherwise the repository flow for the current profile is followed, and each cached
 * batch is turned into blocks by ContinueWatchingItemsTransform.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/** Switches to the continue watching items of the current profile, or null when not authorized. */
@OptIn(ExperimentalCoroutinesApi::class)
class ContinueWatchingFlow(
    private val page: GetBlocksWithItemsForPage,
    private val block: PageBlockType.Cards
) : suspend (FlowCollector<CardsBlockItem?>, Boolean) -> Unit {
    /**
     * Authorization and the profile id are read once per call, so a later login or profile switch
     * only takes effect on the next invoke.
     */
    override suspend fun invoke(
        collector: FlowCollector<CardsBlockItem?>,
        enabled: Boolean
    ) {
        collector.emitAll(
            if (UserInfo.isAuthorized()) {
                // transformLatest cancels the running transform when the repository emits a new
                // batch, so only the newest batch reaches the collector.
                page.continueWatchingRepository.getFlow(
                    block.listInfo.contentTypes,
                    enabled,
                    UserInfo.profileFlow.value?.id,
                    page.collectionItemsLoadingLimit
                ).transformLatest(ContinueWatchingItemsTransform(page, block))
            } else {
                flowOf(null)
            }
        )
    }
}
