/*
 * Turns a page's blocks into a flow of per-block item lists, restarting on each profile emission
 * and loading only blocks whose index is below the loading count.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.pages.dtos.PageBlockItem
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal fun GetBlocksWithItemsForPage.blocksFlow(
    profileFlow: Flow<ProfileItem?>,
    blocks: List<PageBlockItem>,
    loadingBlocksCount: Flow<Int>
): Flow<List<List<Any>?>> = profileFlow.flatMapLatest {
    // With a count of 2 and three blocks, the combined output is [items0, items1, null].
    val blocksFlowList = blocks.mapIndexed { idx, block ->
        loadingBlocksCount
            .map { idx < it }
            .distinctUntilChanged()
            .flatMapLatest {
                if (it) {
                    (runCatching { loadBlock(block.type) }).getOrElse {
                        Log.logMessage { "loadBlock err: $it (for $block)" }
                        flowOf(listOf())
                    }
                } else {
                    flowOf(null)
                }
            }
    }

    // An empty page emits one empty list directly instead of combining.
    if (blocksFlowList.isEmpty()) flowOf(listOf()) else combine(blocksFlowList) { it.toList() }
}
