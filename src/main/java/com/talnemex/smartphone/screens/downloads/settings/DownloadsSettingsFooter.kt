/*
 * A list item for the settings footer, built from a DownloadSettingsState by copying its
 * preference values and deciding whether storage choices are worth showing.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.StorageInfo
import com.talnemex.difflist.Identifiable

data class DownloadsSettingsFooter(
    val quality: DownloadQuality,
    val wifiOnly: Boolean,
    val shouldShowStorageOptions: Boolean,
    val preferredStorageType: StorageInfo.Type,
) : Identifiable {

    /**
     * This id is a constant, so any two footers have the same identity.
     */
    override val id: String = "DownloadsSettingsFooter"

    companion object {
        /**
         * The storage option is shown only when there is more than one storage: 2 storages gives
         * true, 1 gives false.
         */
        fun create(state: DownloadSettingsState) = DownloadsSettingsFooter(
            quality = state.quality,
            wifiOnly = state.wifiOnly,
            shouldShowStorageOptions = state.storages.size > 1,
            preferredStorageType = state.preferredStorage
        )
    }
}
