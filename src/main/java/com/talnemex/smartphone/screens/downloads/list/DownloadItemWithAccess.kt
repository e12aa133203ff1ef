package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.content.base.AccessItem
import com.talnemex.difflist.Identifiable

/**
 * A downloads list row together with the access the download was granted; identity follows the
 * wrapped row.
 */
data class DownloadItemWithAccess(
    val item: DownloadListItem,
    val accessItem: AccessItem?
) : Identifiable {
    override val id: String
        get() = item.id
}
