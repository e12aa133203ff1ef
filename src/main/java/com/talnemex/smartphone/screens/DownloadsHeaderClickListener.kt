package com.talnemex.smartphone.screens

import blocks.BlockHeader

/**
 * Passes each clicked header straight to the injected callback.
 */
internal class DownloadsHeaderClickListener(
    private val onHeaderClick: (BlockHeader<*>) -> Unit
) : (BlockHeader<*>) -> Unit {
    override operator fun invoke(header: BlockHeader<*>) = onHeaderClick.invoke(header)
}
