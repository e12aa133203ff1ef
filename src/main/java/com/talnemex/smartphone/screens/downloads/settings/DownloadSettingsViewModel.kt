/*
 * Loads the device storage list once on the IO dispatcher, then combines it with three stored
 * download preferences into a DownloadSettingsState on a StateFlow. Each select or set call writes
 * one preference and then republishes. Nothing is emitted until the storage list has loaded.
 */
package com.talnemex.smartphone.screens.downloads.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.StorageInfo
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import downloads.prefs.DownloadQualitySetting
import downloads.prefs.DownloadWifiOnlyPreference
import storage2.PreferredStorageSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toothpick.Scope

class DownloadSettingsViewModel(scope: Scope) : ViewModel() {

    /**
     * Stays null until the first publish, which needs the storage list to be loaded.
     */
    val state = MutableStateFlow<DownloadSettingsState?>(null)

    private var storages: List<StorageInfo>? = null

    init {
        viewModelScope.launch(createStubExceptionHandler(this)) {
            // If getStorageInfos throws, publishState is never reached from here, so state stays
            // null.
            withContext(Dispatchers.IO) { storages = ManagerHolder.downloadsManager.getStorageInfos() }
            publishState()
        }
    }

    private fun publishState() {
        // While storages is still null, the elvis return skips publishing, so setter calls made
        // before loading only store their preference; each !! throws if its setting yields null.
        state.value = DownloadSettingsState(
            storages = storages ?: return,
            preferredStorage = PreferredStorageSetting.value!!,
            quality = DownloadQualitySetting.value!!,
            wifiOnly = DownloadWifiOnlyPreference.value!!
        )
    }

    fun selectStorage(storageInfo: StorageInfo) {
        PreferredStorageSetting.value = storageInfo.type
        publishState()
    }

    fun selectQuality(quality: DownloadQuality) {
        DownloadQualitySetting.value = quality
        publishState()
    }

    fun setWifiOnly(isOn: Boolean) {
        DownloadWifiOnlyPreference.value = isOn
        publishState()
    }
}
