/*
 * Pairs a download list row with its optional access record, forwarding the row's id and slug so
 * the pair diffs like the row itself.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.content.base.AccessItem
import com.talnemex.difflist.SluggableItem

data class DownloadedItemExt(
    val item: DownloadListItem,
    val accessItem: AccessItem?
) : SluggableItem {
    override val id: String
        get() = item.id
    override val slug: String?
        get() = item.slug
}
