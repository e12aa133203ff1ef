package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.common.offline.StorageInfo
import com.talnemex.difflist.Identifiable

/** A storage row of the download settings list (DownloadsStorageViewHolder), one per storage path. */
data class DownloadsStorageItem(val storageInfo: StorageInfo) : Identifiable {
    override val id: String
        get() = storageInfo.path
}
