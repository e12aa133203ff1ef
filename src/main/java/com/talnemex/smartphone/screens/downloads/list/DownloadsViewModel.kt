/*
 * Drives the downloads list screen by resolving ObserveDownloadsState from the injected scope,
 * feeding its flow into a PageStateHandler and exposing its deletion use case. On creation it
 * starts two coroutines, one watching the offline state and one asking the downloads manager to
 * resume a pending download. Click handling, deletion and expiration refresh delegate to
 * ManagerHolder.downloadsManager inside viewModelScope, so they are cancelled when the view model
 * is cleared.
 */
package com.talnemex.smartphone.screens.downloads.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.AvailabilityManager
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.pagestate.pageStateFor
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import toothpick.Scope

class DownloadsViewModel(scope: Scope) : ViewModel() {
    val state = FlowUtils.createEventFlow<DownloadsUiEvent>()

    /**
     * Must be resolved before deletionState and stateHandler, since Kotlin initializes properties
     * in declaration order and both read it.
     */
    private val observeDownloadsState = scope.getInstance(ObserveDownloadsState::class.java, null)

    val deletionState = observeDownloadsState.deleteItemsUseCase

    val stateHandler = PageStateHandler(
        observeDownloadsState(),
        false
    ) {
        // Derives the page state from the selection groups of each emitted screen state.
        it.selectionState.groups.pageStateFor(it)
    }

    init {
        // Sync downloads each time the app goes online and the service is reachable.
        viewModelScope.launch(createStubExceptionHandler()) {
            // collectLatest cancels a refresh still running when the offline state changes again.
            OfflineModeManager.offlineStateFlow().collectLatest { isOffline ->
                if (!isOffline) {
                    if (AvailabilityManager.check()) {
                        ManagerHolder.downloadsManager.refreshDownloadedContentAccesses()
                    }
                }
            }
        }

        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.resumeNextDownloadIfNeeded()
        }
    }

    /**
     * Receives state so the handler can emit events on this view model's flow.
     */
    val clickHandler = DownloadItemClickHandler(ManagerHolder.downloadsManager, viewModelScope, state)

    fun deleteDownload(id: String) {
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.deleteDownload(id)
        }
    }

    fun refreshExpirationDate(item: DownloadItem) {
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.refreshExpirationTimeFor(item)
        }
    }
}
