package com.talnemex.common.content.blocks

import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

// Serves the cached segment unless a reload is requested; otherwise loads it and stores it with its load time.
internal inline fun <reified TSegment : Any> GetBlocksWithItemsForPage.flowOfSegment(
    block: PageBlockType,
    isReloadNeeded: Boolean,
    noinline load: suspend (PageBlockType) -> TSegment
): Flow<TSegment> = suspend {
    // A cache hit of a different type than TSegment fails the cast and is treated as a miss, so
    // the segment is loaded again.
    val cached = this.segmentsCache[block]
        ?.takeIf { !isReloadNeeded }
        ?.getSegment() as? TSegment

    if (cached != null) {
        cached
    } else {
        // The time is taken before loading, so the stored load time marks when the request
        // started.
        val loadTime = System.currentTimeMillis()
        load(block).also {
            segmentsCache[block] = GetBlocksWithItemsForPage.CachedSegment(it, loadTime)
        }
    }
}.asFlow()
