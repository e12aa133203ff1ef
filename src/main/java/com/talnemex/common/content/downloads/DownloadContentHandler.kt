package com.talnemex.common.content.downloads

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.AvailabilityManager
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.series.items.EpisodeInSeriesItem
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadContentItem
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.features.downloads.DownloadUpdatesBus
import com.talnemex.common.offline.DownloadInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import settings.DownloadQualitySetting
import settings.WifiOnlySetting

class DownloadContentHandler(
    private val coroutineScope: CoroutineScope,
    private val exceptionHandler: CoroutineExceptionHandler
) {

    /**
     * Set only by observeDownloadsWhenItemReady. Calling an action with its default argument
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var initialDetailsItem: DownloadContentItem

    /**
     * Null until the first build completes, and also after a failed build. Keys are content ids;
     * an entry's value may be null when that item has no download.
     */
    val downloadInfoMap: MutableStateFlow<Map<String, DownloadInfo?>?> = MutableStateFlow(null)
    val eventNotifyIfWiFiUnavailable = MutableStateFlow<Unit?>(null)
    val eventNeedSelectDownloadQuality =
        MutableStateFlow<ContentNamedItem?>(null)
    val eventShowExpiredAndCannotConnectDialog =
        MutableStateFlow<Pair<ContentNamedItem, DownloadInfo?>?>(null)
    val eventShowExpiredDialog = MutableStateFlow<Pair<ContentNamedItem, DownloadInfo?>?>(null)
    val eventSubscriptionInactiveDialog =
        MutableStateFlow<Pair<ContentNamedItem, DownloadInfo?>?>(null)
    val eventPlayOffline = MutableStateFlow<ContentIdentity?>(null)

    private fun isDownloadable(item: ContentNamedItem): Boolean {
        return when (item) {
            is MovieDetailsItem -> item.info.downloadable
            is SeriesDetailsItem -> item.isDownloadable
            is SeasonItem -> item.episodes.any { it.episode.downloadable == true }
            is EpisodeInSeriesItem -> item.episode.downloadable == true
            is ShortEpisodeItem -> item.downloadable == true
            is AudioshowDetailsItem -> item.parts.any { it.downloadable == true }
            is AudioshowDetailsItem.Part -> item.downloadable == true
            else -> false
        }
    }

    suspend fun canBeDownloaded(item: ContentNamedItem): Boolean {
        if (!ManagerHolder.downloadsManager.isAvailable()) return false
        val downloadItem = ManagerHolder.downloadsManager.getDownloadItem(item.id)
        // A stored item whose access is not allowed blocks the action. An item with no stored
        // download, or no access info, counts as allowed.
        return (downloadItem?.info?.accessItem?.allowed ?: true) && isDownloadable(item)
    }

    suspend fun canBePlayed(item: ContentNamedItem): Boolean {
        // Playback needs a single playable unit; containers such as series, seasons and whole
        // audioshows are rejected even when downloadable.
        return canBeDownloaded(item) && when(item) {
            is MovieDetailsItem -> true
            is EpisodeInSeriesItem -> true
            is ShortEpisodeItem -> true
            is AudioshowDetailsItem.Part -> true
            else -> false
        }
    }

    fun observeDownloadsWhenItemReady(detailsItem: DownloadContentItem) {
        initialDetailsItem = detailsItem
        coroutineScope.launch(exceptionHandler) {
            DownloadUpdatesBus.updates
                .onStart { emit(Unit) }
                .mapLatest {
                    val downloadsManager = ManagerHolder.downloadsManager
                    when (detailsItem) {
                        is MovieDetailsItem -> {
                            hashMapOf(
                                detailsItem.id to downloadsManager.getMovieDownloadItem(detailsItem.id)?.info
                            )
                        }
                        is SeriesDetailsItem -> {
                            val downloadInfoMap = HashMap<String, DownloadInfo?>()
                            val episodeItems = downloadsManager.getEpisodeItems(detailsItem.id)
                            episodeItems.forEach { seasonItem ->
                                downloadInfoMap[seasonItem.id] = seasonItem.info
                            }
                            // Folds every episode's info into one series-level entry keyed by the
                            // series id, measured against the full episode count from the details
                            // item. It is added only when the merge returns non-null, so the
                            // series key may be absent from the map.
                            downloadInfoMap
                                .values
                                .mergeDownloadInfo(detailsItem, detailsItem.toEpisodes().size)
                                ?.let { seriesDownloadInfo ->
                                    downloadInfoMap[detailsItem.id] = seriesDownloadInfo
                                }

                            downloadInfoMap
                        }
                        is AudioshowDetailsItem -> {
                            val downloadInfoMap = HashMap<String, DownloadInfo?>()
                            downloadsManager.getPartItems(detailsItem.id).forEach { seasonItem ->
                                downloadInfoMap[seasonItem.id] = seasonItem.info
                            }
                            downloadInfoMap
                                .values
                                .mergeDownloadInfo(detailsItem, detailsItem.toParts().size)
                                ?.let { seriesDownloadInfo ->
                                    downloadInfoMap[detailsItem.id] = seriesDownloadInfo
                                }
                            downloadInfoMap
                        }
                        else -> null
                    }
                }
                .catch { emit(null) }
                .flowOn(Dispatchers.IO)
                .collectLatest {
                    downloadInfoMap.value = it
                }
        }
        // Refresh downloads each time the app is not in offline mode and the backend is reachable.
        coroutineScope.launch {
            OfflineModeManager.offlineStateFlow()
                .mapLatest {
                    if (!it && AvailabilityManager.check()) {
                        ManagerHolder.downloadsManager.refreshDownloads(UserInfo.profile?.id)
                    }
                }
                .catch { emit(Unit) }
                .flowOn(Dispatchers.IO)
                .collectLatest {}
        }
        // Renews downloads for the whole item once on open, alongside the observers above.
        coroutineScope.launch(exceptionHandler) {
            renewDownload(detailsItem)
        }
    }

    /**
     * Synchronous check for UI state. A null idle state is treated as idle; only an explicit false
     * blocks.
     */
    fun canBeDownloaded(item: ContentNamedItem, isIdle: Boolean?): Boolean {
        return ManagerHolder.downloadsManager.isAvailable()
                && isIdle != false
                && isDownloadable(item)
    }

    /**
     * The action methods all return true at once; the work runs in the background and is skipped
     * silently when canBeDownloaded fails.
     */
    fun deleteDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (canBeDownloaded(item)) {
                ManagerHolder.downloadsManager.deleteDownloads(item.downloadIds())
            }
        }
        return true
    }

    fun openDownloadedContent(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (!canBePlayed(item)) return@launch

            val isOnline = AvailabilityManager.check()
            val downloadItem = withContext(Dispatchers.IO) { ManagerHolder.downloadsManager.getDownloadItem(item.id) }
                ?: return@launch

            val downloadsManager = ManagerHolder.downloadsManager
            val accessItems = downloadsManager.getAccessItems(listOf(downloadItem), UserInfo.profile?.id)

            // Branch order matters: expired or missing access shows the expired dialog even when
            // online. Offline with valid local access still falls through to the subscription
            // dialog.
            when {
                downloadItem.info.isAccessExpired || downloadItem.info.accessItem == null -> {
                    eventShowExpiredDialog.value = item to downloadItem.info
                }
                isOnline -> {
                    // Access is taken from the freshly fetched access items, not the cached
                    // accessItem on the download info.
                    if (accessItems[item.id]?.allowed != true) {
                        eventSubscriptionInactiveDialog.value = item to downloadItem.info
                    } else {
                        val contentIdentity = when (item) {
                            is MovieDetailsItem -> ContentIdentity.movie(item.id)
                            is EpisodeInSeriesItem -> ContentIdentity.episode(item.id)
                            is ShortEpisodeItem -> ContentIdentity.episode(item.id)
                            is AudioshowDetailsItem.Part -> ContentIdentity.audioshowPart(item.id)
                            else -> null
                        }

                        // Stays null for non-playable types, but canBePlayed has already filtered
                        // those out.
                        eventPlayOffline.value = contentIdentity
                    }
                }
                else -> {
                    eventSubscriptionInactiveDialog.value = item to downloadItem.info
                }
            }
        }
        return true
    }

    fun pauseDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (canBeDownloaded(item)) {
                ManagerHolder.downloadsManager.pauseDownloads(item.downloadIds())
            }
        }
        return true
    }

    fun renewDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (canBeDownloaded(item)) {
                val downloadsManager = ManagerHolder.downloadsManager
                val downloadItems = when (item) {
                    is SeriesDetailsItem -> downloadsManager.getEpisodeItems(item.id)
                    is SeasonItem -> item.toEpisodes().map { downloadsManager.getDownloadItem(it.id) as DownloadItem }
                    is AudioshowDetailsItem -> downloadsManager.getPartItems(item.id)
                    else -> listOf(downloadsManager.getDownloadItem(item.id) as DownloadItem)
                }

                downloadsManager.renewDownloads(downloadItems)
            }
        }
        return true
    }

    fun resumeDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (canBeDownloaded(item)) {
                ManagerHolder.downloadsManager.resumeDownloads(item.downloadIds())
            }
        }
        return true
    }

    fun startDownload(
        item: ContentNamedItem = initialDetailsItem,
        quality: DownloadQuality? = null
    ): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (!canBeDownloaded(item)) return@launch

            // A chosen quality is saved as the global setting before the download is queued, so
            // later downloads use it too.
            quality?.let {
                DownloadQualitySetting.value = it
            }
            val downloadsManager = ManagerHolder.downloadsManager
            // The item is registered with the manager before its type-specific start call, so it
            // is known even when the start is deferred to quality selection.
            downloadsManager.addDownloads(listOf(item))
            when (item) {
                is MovieDetailsItem -> {
                    // With Wi-Fi only on, the download starts at once with the stored quality and
                    // the UI is told to warn if Wi-Fi is unavailable. Otherwise the UI is asked to
                    // pick a quality, which calls back into startDownload with it.
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.startMovieDownload(item)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is SeriesDetailsItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.startEpisodesDownload(item.toEpisodes())
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is SeasonItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.startEpisodesDownload(item.toEpisodes())
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is EpisodeInSeriesItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.startEpisodeDownload(item.episode)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is ShortEpisodeItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.startEpisodeDownload(item)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is AudioshowDetailsItem -> {
                    // Audioshows skip the Wi-Fi-only and quality checks and always start right
                    // away.
                    eventNotifyIfWiFiUnavailable.value = Unit
                    downloadsManager.startPartsDownload(item.toParts())
                }
                is AudioshowDetailsItem.Part -> {
                    eventNotifyIfWiFiUnavailable.value = Unit
                    downloadsManager.startPartDownload(item)
                }
            }
        }
        return true
    }
}
