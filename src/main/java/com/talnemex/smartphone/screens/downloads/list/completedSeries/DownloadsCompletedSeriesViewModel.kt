/*
 * Builds the state of one series' completed downloads: episodes of seriesId that finished
 * downloading and whose file still exists, grouped into sorted seasons and wrapped in the deletion
 * use case's selection state. The init block refreshes access flags whenever offline state changes
 * and stores them in allowedState. Each new map restarts createSeriesFlow, and every
 * DownloadUpdatesBus event reruns seriesFlow, which also tops up a purchase cache kept across
 * runs. Deletions go through deleteItemsUseCase, whose callback removes the downloads and then
 * schedules a reset.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.features.deletion.DeleteItemsUseCase
import com.talnemex.common.features.deletion.DeletableSelection
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.features.downloads.DownloadUpdatesBus
import com.talnemex.common.features.selection.ItemsGroup
import com.talnemex.common.features.selection.Season
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.offline.StorageUtils
import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.FlowUtils
import com.talnemex.difflist.Identifiable
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class DownloadsCompletedSeriesViewModel(scope: Scope, val seriesId: String) : ViewModel() {
    /**
     * Every download read by the latest seriesFlow run, replaced on each run; null before the
     * first run.
     */
    private var downloadItems: List<DownloadItem>? = null

    val refreshSignal = FlowUtils.createEventFlow<Unit>()
    val identifiedItemEvents = FlowUtils.createEventFlow<Pair<DownloadItem, ContentIdentity?>>()
    val playRequests = FlowUtils.createEventFlow<DownloadItem>()
    val deleteRequests = FlowUtils.createEventFlow<DownloadItem>()
    val removeRequests = FlowUtils.createEventFlow<DownloadItem>()
    val identityEvents = FlowUtils.createEventFlow<ContentIdentity>()

    private val deleteItemsUseCase = scope.getInstance<DeleteItemsUseCase<Identifiable>>()
    /**
     * The same use case instance, exposed only through its String-keyed selection interface.
     */
    val deleter: DeletableSelection<String> = deleteItemsUseCase

    /**
     * Purchase cache keyed by content id; it only grows, so an id is not requested again after it
     * has been fetched.
     */
    private var purchases = emptyMap<String, Purchase>()
    /**
     * Starts as null, so the series flow already runs once before the first access refresh
     * finishes.
     */
    private val allowedState = MutableStateFlow<Map<String, Boolean>?>(null)
    val allowedFlow = allowedState.asStateFlow()

    val stateHandler = PageStateHandler(createSeriesFlow(), false)

    private fun createSeriesFlow(): Flow<DownloadsCompletedSeriesState> {
        // A new access map restarts the whole chain through flatMapLatest, so the list is rebuilt
        // with fresh access flags. The state flow skips rebuilds when the map is equal to
        // the last one.
        return allowedFlow
            .flatMapLatest {
                // onStart emits one Unit so the list is built at once rather than on the first
                // download update; each later update cancels a running build and starts a new one.
                DownloadUpdatesBus.updates
                    .onStart { emit(Unit) }
                    .flatMapLatest { seriesFlow() }
            }
    }

    private fun seriesFlow() = flow {
        val allItems = ManagerHolder.downloadsManager.getAllDownloads().also {
            downloadItems = it
        }
        // Fetch purchases not yet known: non-episode items by their id, episodes by their series id
        val notFetched = (allItems
            .filterNot { it is DownloadItem.Episode }
            .map { it.id } +
                allItems.filterIsInstance<DownloadItem.Episode>().mapNotNull { it.seriesId })
            .subtract(purchases.keys)
        // subtract yields a set, so an id shared by several episodes is requested once; e.g. a
        // movie m1 plus two episodes of series s1, with s1 cached, gives {m1}. Nothing is fetched
        // for signed-out users.
        if (notFetched.isNotEmpty() && UserInfo.isAuthorized()) {
            val notFetchResult = try {
                ApiSubscriptions.getPurchases(notFetched)
            } catch (e: Exception) {
                // A failed request caches nothing, so the same ids are requested again on the next
                // run.
                emptyList()
            }
            // Null entries are dropped; if two purchases share a content id, the later one wins.
            purchases = purchases + notFetchResult.filterNotNull().associateBy { it.content.id }
        }

        // A completed item whose file is no longer on storage drops out of the list.
        val filteredDownloadItems = allItems.filter {
            it.info.state == DownloadInfo.State.COMPLETED && StorageUtils.isExistingPath(it.info.path)
        }

        val allEpisodes = filteredDownloadItems.filterIsInstance<DownloadItem.Episode>()
        // A null season number forms its own bucket here.
        val seasons = allEpisodes.filter { it.seriesId == seriesId }
            .groupBy { it.seasonNumber }
            .mapValues { entry ->
                entry.value.map {
                    DownloadItemWithAccess(
                        item = DownloadListItem.Episode(it),
                        accessItem = it.info.accessItem
                    )
                }
            }

        // The null bucket is left out, and seasons come in ascending order; e.g. buckets 2, 1 and
        // null give groups completedSeason1 then completedSeason2.
        val grouped = seasons.keys.filterNotNull()
            .sorted()
            .map {
                ItemsGroup(
                    "completedSeason" + it.toString(),
                    Season(it),
                    seasons[it] ?: emptyList(),
                )
            }

        // Taken from the unfiltered list, so the title is found even when no episode of the series
        // is completed; null if the series has no downloads.
        val seriesTitle = allItems.filterIsInstance<DownloadItem.Episode>()
            .firstOrNull { it.seriesId == seriesId }?.seriesName

        emitAll(
            deleteItemsUseCase.observeItems(grouped, true)
                .map { DownloadsCompletedSeriesState(seriesTitle, it) }
        )
    }

    init {
        viewModelScope.launch(createStubExceptionHandler()) {
            // collectLatest cancels an unfinished refresh when offline state changes again, so
            // only the newest result is stored.
            OfflineModeManager.offlineStateFlow().collectLatest {
                val accessItems = ManagerHolder.downloadsManager.refreshDownloadedContentAccesses()
                allowedState.value = accessItems.mapValues { it.value.allowed }
            }
        }

        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.resumeNextDownloadIfNeeded()
        }

        deleteItemsUseCase.setCallback {
            viewModelScope.launch(createStubExceptionHandler()) {
                // The reset is scheduled from the completion lambda, after the downloads are
                // deleted.
                ManagerHolder.downloadsManager.deleteDownloads(it.map { it.id }) {
                    deleteItemsUseCase.scheduleReset()
                }
            }
        }
    }

    /**
     * The use case decides when to call the callback registered in init.
     */
    fun deleteItem(id: String) {
        deleteItemsUseCase.deleteItem(id)
    }

    fun refreshExpirationDate(item: DownloadItem) {
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.refreshExpirationTimeFor(item)
        }
    }
}
