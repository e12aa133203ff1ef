/*
 * Wraps a header-click callback in its own function type and forwards each clicked HeaderItem to
 * it unchanged.
 */
package com.talnemex.smartphone.screens

import header.HeaderItem

internal class DownloadsHeaderClickListener(
    private val onHeaderClick: (HeaderItem<*>) -> Unit
) : (HeaderItem<*>) -> Unit {
    override operator fun invoke(header: HeaderItem<*>) = onHeaderClick.invoke(header)
}
