/*
 * Holds everything the download settings screen shows: the available storages, the preferred
 * storage type, the quality and the Wi-Fi-only flag.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.StorageInfo

data class DownloadSettingsState(
    val storages: List<StorageInfo>,
    val preferredStorage: StorageInfo.Type,
    val quality: DownloadQuality,
    val wifiOnly: Boolean
)
