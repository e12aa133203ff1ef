package com.talnemex.smartphone.screens

import blocks.BlockHeader

/**
 * Forwards header clicks unchanged to the callback given at construction.
 */
internal class DownloadedSeriesHeaderClickListener(
    private val onHeaderClick: (BlockHeader<*>) -> Unit
) : (BlockHeader<*>) -> Unit {
    override operator fun invoke(header: BlockHeader<*>) = onHeaderClick.invoke(header)
}
