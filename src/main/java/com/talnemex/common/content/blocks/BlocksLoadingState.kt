/*
 * Pairs a list of loaded blocks, of any type, with a flag saying whether loading has finished.
 */
package com.talnemex.common.content.blocks

data class BlocksLoadingState(
    val blocksWithItems: List<Any>,
    val isAllLoaded: Boolean
)
