/*
 * Tracks download state for one details item and runs download actions on it. The item types are
 * movie, series, season, episode, short episode, audioshow and audioshow part.
 * observeDownloadsWhenItemReady must be called first: it stores the item as the default target for
 * the action methods. It also publishes a map of DownloadInfo by id into downloadInfoMap on every
 * DownloadUpdatesBus update, and refreshes accesses whenever the app goes online. Action methods
 * launch their work on the given scope and talk back to the UI by setting the event state flows.
 * The extension functions at the end expand container items into child ids and merge child infos
 * into one aggregate entry.
 */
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
import downloads.prefs.DownloadQualitySetting
import downloads.prefs.WifiOnlySetting
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.content.base.ItemWithId
import com.talnemex.common.offline.DownloadSize
import java.util.Date
import kotlin.math.roundToInt

/**
 * All work is launched on coroutineScope, so cancelling that scope stops the observers and any
 * pending actions; most launches route failures to exceptionHandler.
 */
class DownloadContentHandler(
    private val coroutineScope: CoroutineScope,
    private val exceptionHandler: CoroutineExceptionHandler
) {

    /**
     * Set only by observeDownloadsWhenItemReady; any action method called with its default
     * argument before that throws UninitializedPropertyAccessException.
     */
    private lateinit var initialDetailsItem: DownloadContentItem

    /**
     * Null until the first computation finishes, for unsupported item types, and after a failure;
     * otherwise keyed by child id plus the container's own id for a merged entry.
     */
    val downloadInfoMap: MutableStateFlow<Map<String, DownloadInfo?>?> = MutableStateFlow(null)
    /**
     * These are StateFlows, so setting the same non-null value twice in a row emits nothing new
     * unless the consumer resets the flow to null between events.
     */
    val eventNotifyIfWiFiUnavailable = MutableStateFlow<Unit?>(null)
    val eventNeedSelectDownloadQuality =
        MutableStateFlow<ContentNamedItem?>(null)
    val eventShowExpiredAndCannotConnectDialog =
        MutableStateFlow<Pair<ContentNamedItem, DownloadInfo>?>(null)
    val eventShowExpiredDialog = MutableStateFlow<Pair<ContentNamedItem, DownloadInfo>?>(null)
    val eventSubscriptionInactiveDialog =
        MutableStateFlow<Pair<ContentNamedItem, DownloadInfo>?>(null)
    val eventPlayOffline = MutableStateFlow<ContentIdentity?>(null)

    /**
     * Containers count as downloadable when at least one child is, so a season with one
     * downloadable episode out of ten returns true.
     */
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

    /**
     * An item with no stored download defaults to allowed; a stored one is refused only when its
     * recorded access says not allowed.
     */
    suspend fun canBeDownloaded(item: ContentNamedItem): Boolean {
        if (!ManagerHolder.downloadsManager.isFeatureEnabled()) return false
        val downloadItem = ManagerHolder.downloadsManager.findDownloadItem(item.id)
        return (downloadItem?.info?.accessItem?.allowed ?: true) && isDownloadable(item)
    }

    /**
     * Only single playable items pass; series, season and whole audioshow return false even when
     * downloadable.
     */
    suspend fun canBePlayed(item: ContentNamedItem): Boolean {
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
            // onStart emits once up front so the map is built immediately instead of waiting for
            // the first bus update.
            DownloadUpdatesBus.updates
                .onStart { emit(Unit) }
                .mapLatest {
                    val downloadsManager = ManagerHolder.downloadsManager
                    when (detailsItem) {
                        is MovieDetailsItem -> {
                            hashMapOf(
                                detailsItem.id to downloadsManager.findDownloadItem(detailsItem.id)?.info
                            )
                        }
                        is SeriesDetailsItem -> {
                            val downloadInfoMap = HashMap<String, DownloadInfo?>()
                            // Each stored item's info goes in under its own id, including null
                            // infos.
                            val episodeItems = downloadsManager.getEpisodes(detailsItem.id)
                            episodeItems.forEach { seasonItem ->
                                downloadInfoMap[seasonItem.id] = seasonItem.info
                            }
                            // The series entry is added only if mergeDownloadInfo returns
                            // non-null, which requires one info per downloadable episode.
                            downloadInfoMap
                                .values
                                .filterNotNull()
                                .mergeDownloadInfo(detailsItem, detailsItem.toEpisodes().size)
                                ?.let { seriesDownloadInfo ->
                                    downloadInfoMap[detailsItem.id] = seriesDownloadInfo
                                }

                            downloadInfoMap
                        }
                        is AudioshowDetailsItem -> {
                            val downloadInfoMap = HashMap<String, DownloadInfo?>()
                            // Same shape as the series branch, but it uses stored audioshow parts
                            // and counts downloadable parts as the expected children.
                            downloadsManager.getParts(detailsItem.id).forEach { seasonItem ->
                                downloadInfoMap[seasonItem.id] = seasonItem.info
                            }
                            downloadInfoMap
                                .values
                                .filterNotNull()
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
            // This launch has no exceptionHandler; failures inside the flow are swallowed by
            // catch, which also ends the collection.
            OfflineModeManager.offlineStateFlow()
                .mapLatest {
                    // The refresh runs only when not offline and the availability check passes; a
                    // new offline state cancels a refresh still in progress.
                    if (!it && AvailabilityManager.check()) {
                        ManagerHolder.downloadsManager.refreshDownloadedContentAccesses(UserInfo.profile?.id)
                    }
                }
                .catch { emit(Unit) }
                .flowOn(Dispatchers.IO)
                .collectLatest {}
        }
        // Access expirations for the observed item are renewed once per call, in a separate job.
        coroutineScope.launch(exceptionHandler) {
            renewDownload(detailsItem)
        }
    }

    /**
     * Non-suspending variant: a null isIdle counts as idle, and it skips the stored-access check
     * done by the suspend overload.
     */
    fun canBeDownloaded(item: ContentNamedItem, isIdle: Boolean?): Boolean {
        return ManagerHolder.downloadsManager.isFeatureEnabled()
                && isIdle != false
                && isDownloadable(item)
    }

    /**
     * The action methods all return true at once; the work runs in the background and is skipped
     * silently when canBeDownloaded fails, a delete only when the downloads feature is off.
     */
    fun deleteDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        // Only the feature flag is checked here, so downloads are deleted even when access for
        // them has been revoked.
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (ManagerHolder.downloadsManager.isFeatureEnabled()) {
                ManagerHolder.downloadsManager.deleteDownloads(item.downloadIds())
            }
        }
        return true
    }

    fun openDownloadedContent(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            // Rejects containers and items whose stored access is disallowed before anything else
            // is looked up.
            if (!canBePlayed(item)) return@launch

            val isOnline = AvailabilityManager.check()
            val downloadItem = withContext(Dispatchers.IO) { ManagerHolder.downloadsManager.findDownloadItem(item.id) }
                ?: return@launch

            val downloadsManager = ManagerHolder.downloadsManager
            // Access is requested fresh for the current profile, rather than taken from the stored
            // info, to decide playback.
            val accessItems = downloadsManager.getAccessForItems(listOf(downloadItem), UserInfo.profile?.id)

            // Order matters: an expired or missing stored access shows the expired dialog even
            // when online, before live access is consulted. Online with live access allowed plays
            // the item; online without it, or offline, shows the subscription-inactive dialog.
            when {
                downloadItem.info.isAccessExpired || downloadItem.info.accessItem == null -> {
                    eventShowExpiredDialog.value = item to downloadItem.info
                }
                isOnline -> {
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

    /**
     * Renewal refreshes expiration times for the stored items behind the given item, expanding
     * containers into their children.
     */
    fun renewDownload(item: ContentNamedItem = initialDetailsItem): Boolean {
        coroutineScope.launch(Dispatchers.IO + exceptionHandler) {
            if (canBeDownloaded(item)) {
                val downloadsManager = ManagerHolder.downloadsManager
                val downloadItems = when (item) {
                    is SeriesDetailsItem -> downloadsManager.getEpisodes(item.id)
                    is SeasonItem -> item.toEpisodes().map { downloadsManager.findDownloadItem(it.id) as DownloadItem }
                    is AudioshowDetailsItem -> downloadsManager.getParts(item.id)
                    else -> listOfNotNull(downloadsManager.findDownloadItem(item.id))
                }

                downloadsManager.refreshExpirationTimeFor(downloadItems)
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

            // A passed quality is saved as the global setting before the download starts.
            quality?.let {
                DownloadQualitySetting.value = it
            }
            val downloadsManager = ManagerHolder.downloadsManager
            // The type-specific queueOrStart call below registers the item with the manager.
            when (item) {
                is MovieDetailsItem -> {
                    // With Wi-Fi-only on, the UI is told to warn about Wi-Fi and the download is
                    // queued. Otherwise only a quality prompt is raised and nothing is queued,
                    // even when a quality was passed in.
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.queueOrStartMovieDownload(item)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is SeriesDetailsItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.queueOrStartEpisodesDownload(item.toEpisodes())
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is SeasonItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.queueOrStartEpisodesDownload(item.toEpisodes())
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is EpisodeInSeriesItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.queueOrStartEpisodeDownload(item.episode)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is ShortEpisodeItem -> {
                    if (WifiOnlySetting.value) {
                        eventNotifyIfWiFiUnavailable.value = Unit
                        downloadsManager.queueOrStartEpisodeDownload(item)
                    } else eventNeedSelectDownloadQuality.value = item
                }
                is AudioshowDetailsItem -> {
                    // Audioshow downloads ignore the Wi-Fi-only setting and the quality prompt,
                    // and are always queued.
                    eventNotifyIfWiFiUnavailable.value = Unit
                    downloadsManager.queueOrStartAudioShowPartsDownload(item.toParts())
                }
                is AudioshowDetailsItem.Part -> {
                    eventNotifyIfWiFiUnavailable.value = Unit
                    downloadsManager.queueOrStartAudioShowPartDownload(item)
                }
            }
        }
        return true
    }
}


/**
 * Containers expand to the ids of their downloadable children only, so a series with no
 * downloadable episodes yields an empty list and the manager call gets nothing.
 */
internal fun ContentNamedItem.downloadIds(): List<String> = when (this) {
    is SeriesDetailsItem -> this.toEpisodes().map { it.id }
    is SeasonItem -> this.toEpisodes().map { it.id }
    is AudioshowDetailsItem -> this.toParts().map { it.id }
    else -> listOf(this.id)
}

/**
 * Builds a single aggregate info for a container from its children's infos, or null when the state
 * cannot be decided.
 */
internal fun Collection<DownloadInfo>.mergeDownloadInfo(
    contentItem: DownloadContentItem,
    childAmount: Int,
): DownloadInfo? {
    val state = when {
        isEmpty() -> null
        // A partial set gives no aggregate: five downloadable episodes with three infos returns
        // null, so the series gets no entry.
        size != childAmount -> null
        // Uniform states win first. After that, any in-progress child beats waiting, and waiting
        // beats paused. For example, completed plus paused gives PAUSED, while completed plus
        // error matches no case and gives null.
        all { it.state == DownloadInfo.State.COMPLETED } -> DownloadInfo.State.COMPLETED
        all { it.state == DownloadInfo.State.PAUSED } -> DownloadInfo.State.PAUSED
        all { it.state == DownloadInfo.State.ERROR } -> DownloadInfo.State.ERROR
        any { it.state == DownloadInfo.State.IN_PROGRESS } -> DownloadInfo.State.IN_PROGRESS
        any { it.state == DownloadInfo.State.WAITING } -> DownloadInfo.State.WAITING
        any { it.state == DownloadInfo.State.PAUSED } -> DownloadInfo.State.PAUSED
        else -> null
    }
    return state?.let {
        // Total known bytes; null when every size is unknown or zero, which switches progress to a
        // plain average.
        val downloadBytes = sumOf { it.size?.bytes ?: 0L }.takeIf { it > 0 }
        // Weighted by size when sizes are known, otherwise a plain average
        val percentsDownloaded = downloadBytes?.let {
            // For example, 100 bytes at 50 percent and 300 bytes at 100 percent give 350 of 400,
            // so 87.5 rounds to 88; without sizes, 50 and 100 average to 75.
            val count = sumOf { (it.size?.bytes ?: 0L) * it.percentsDownloaded / 100.0 }
            ((count / downloadBytes) * 100.0).roundToInt()
        } ?: (sumOf { it.percentsDownloaded }.toFloat() / size).roundToInt()

        // The last date in iteration order is taken, not the latest date; callers pass HashMap
        // values, so that order is not sorted by time.
        val expiresAt = mapNotNull { it.accessItem?.expiresAt?.time }.lastOrNull()?.let { Date(it) }
        val streamExpiresAt = mapNotNull { it.streamExpiresAt?.time }.lastOrNull()?.let { Date(it) }
        // The aggregate always reports access as allowed with reason UNKNOWN for the current
        // profile, and sums the watched time of all children.
        DownloadInfo(
            id = contentItem.id,
            slug = contentItem.slug,
            errorType = null,
            path = null,
            state = state,
            size = downloadBytes?.let { DownloadSize.fromBytes(it) },
            videoWidth = null,
            percentsDownloaded = percentsDownloaded,
            streamExpiresAt = streamExpiresAt,
            accessItem = AccessItem(
                allowed = true,
                reason = AccessItem.ReasonType.UNKNOWN,
                resource = ItemWithId(contentItem.id),
                expiresAt = expiresAt,
                userId = UserInfo.profile?.id,
            ),
            watchedMs = sumOf { it.watchedMs },
        )
    }
}

/**
 * Flattens all seasons into their downloadable episodes, keeping season order.
 */
private fun SeriesDetailsItem.toEpisodes() = seasons
    .asSequence()
    .flatMap { it.episodes }
    .map { it.episode }
    .filter { it.downloadable }
    .toList()

/**
 * Only downloadable parts count, matching the child total used when merging audioshow infos.
 */
internal fun AudioshowDetailsItem.toParts() = parts.filter { it.downloadable }

/**
 * A season's downloadable episodes, in episode order, as plain episode items.
 */
private fun SeasonItem.toEpisodes(): List<ShortEpisodeItem> = episodes.mapNotNull { it.episode.takeIf { it.downloadable } }
