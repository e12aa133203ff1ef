/*
 * Runs a queue of offline downloads in which at most one item is transferred at a time. Rows in
 * downloadsDao hold the queue and the state codes, currentDownload holds the active item in
 * memory, and downloadFacade does the transfer. A flow of connectivity and the Wi-Fi-only setting
 * decides whether the queue may run. resumeNext takes the next row, loads its stream and prepares
 * the facade; the facade's callbacks then choose a track and a storage, record progress, and move
 * the queue on when an item completes or fails. Callbacks and fire-and-forget work run on
 * GlobalScope IO coroutines, and only the resume steps are serialized by resumeLock.
 */
package com.talnemex.common.features.downloads

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.ResourceType
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.common.offline.DownloadSize
import com.talnemex.common.offline.StorageInfo
import com.talnemex.common.offline.StorageUtils
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.managers.StorageMountManager
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.utils.Log as TvLog
import com.talnemex.utils.errorWithThrowable
import com.talnemex.utils.log
import com.talnemex.utils.logError
import downloader.DownloadListener
import app.ui.flags.PendingIntentFlags
import playback.PlaybackService
import storage2.PreferredStorageSetting
import downloads.prefs.DownloadQualitySetting
import settings.DownloadQualitySettingObserver
import startup.runAfterInit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import java.util.Date
import kotlin.math.abs

object DownloadsManager {

    /**
     * In-memory snapshot of the active download. sizeInMb and percentDownload start from the
     * stored row; sizeInMb is then replaced by the chosen track's size, and percentDownload by
     * each progress callback. A null or blank path means no storage has been chosen yet, which
     * sends serviceOnPrepared to startDownloadOnFreeStorage.
     */
    data class LoadingItem(
        val id: String,
        val path: String?,
        val sizeInMb: Int,
        val percentDownload: Int,
        val hasExpirationDate: Boolean = false,
        val expiresAt: Date? = null,
        val videoWidth: Int? = null,
    )
    private var downloadFacade = ExoDownloadFacade()
    /**
     * Written only by the init collector and starts false, so resumeNext returns early until the
     * connectivity flow has emitted a valid state.
     */
    private var connectionValid = false
    private val downloadsDao = RepositoryHolder.accessDb.downloadsDao()
    /**
     * Used only to write linked access expiry in refreshExpirationTimeFor; all download rows go
     * through downloadsDao.
     */
    private val downloadDao = RepositoryHolder.accessDb.accessDao()
    /**
     * Null means no download is active: resumeNextDownloadIfNeeded starts work only then, and each
     * service callback returns early, so callbacks that arrive after a stop change nothing.
     */
    private var currentDownload: LoadingItem? = null
    private val featureEnabled by lazy { FeatureEnabled() }
    /**
     * Counts -2001 errors for the current item. It is reset when an item is prepared and when the
     * count reaches the threshold in serviceOnError.
     */
    private var errorCount: Int = 0
    /**
     * A Mutex is not reentrant, so code that already runs under this lock calls resumeNext
     * directly rather than the public entry points that take the lock.
     */
    private val resumeLock = Mutex()
    /**
     * Uncaught exceptions from launchIo coroutines are passed to errorWithThrowable rather than
     * propagating.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        errorWithThrowable(throwable)
    }

    /**
     * Turns the facade's plain callbacks into suspend handlers, each started in its own IO
     * coroutine through launchIo.
     */
    private val downloadListener = object : DownloadListener {
        // Starts at -1 so that the first reported value, including 0, always passes the change
        // check.
        private var lastProgress = -1

        override fun onProgress(progress: Int) {
            // Repeated values are dropped, so the database is written only when the percentage
            // changes.
            if (lastProgress != progress) {
                lastProgress = progress
                launchIo {
                    serviceOnProgress(progress)
                }
            }
        }

        override fun onError(what: Int, extra: Int) {
            logError("on error. what: ", what, ". extra: ", extra)
            launchIo {
                serviceOnError(what)
            }
        }

        override fun onPrepared() {
            launchIo {
                // Reset when a new item is prepared, so that item's first progress value is
                // reported even if it equals the last one from the previous item.
                lastProgress = -1
                serviceOnPrepared()
            }
        }

        override fun onComplete(totalBytes: Long) {
            launchIo {
                serviceOnComplete(totalBytes)
            }
        }
    }

    init {
        val shouldLoadOnlyWIFIFlow = DownloadQualitySettingObserver.observe()
        launchIo {
            // The first distinctUntilChanged passes only changes of validity. flatMapLatest pairs
            // each validity with the current profile's row count, and the second
            // distinctUntilChanged lets either change through, so adding or deleting rows also
            // re-runs the collector. Example: Wi-Fi-only is on and the device moves from Wi-Fi to
            // mobile data, so the value goes from true to false and downloads stop.
            combine(ConnectionManager.stateFlow, shouldLoadOnlyWIFIFlow) { connectionStatus, shouldOnlyWIFI ->
                shouldLoadOnlyWIFI(connectionStatus, shouldOnlyWIFI)
            }
                .distinctUntilChanged()
                .flatMapLatest { valid ->
                    downloadsDao.selectAllFlow(UserInfo.profile?.id).map { valid to it.size }
                }
                .distinctUntilChanged()
                .collect { (valid, _) ->
                    connectionValid = valid
                    // On true, a download starts only when none is active; on false, the facade is
                    // stopped and currentDownload is cleared.
                    if (valid) resumeNextDownloadIfNeeded() else stopAllDownloads()
                }
        }
        runAfterInit {
            downloadsManagerStartup()
        }
    }

    /** After start-up, the expiry of the downloaded items is refreshed from the server. */
    private fun downloadsManagerStartup() = launchIo {
        // Runs on an IO coroutine once runAfterInit calls downloadsManagerStartup.
        refreshDownloadedContentExpiration()
    }

    /**
     * Fire-and-forget: the coroutine belongs to GlobalScope, so no lifecycle cancels it.
     */
    private fun launchIo(block: suspend () -> Unit) {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch(context = exceptionHandler + Dispatchers.IO) {
            block()
        }
    }

    private fun notifyUpdated() {
        DownloadUpdatesBus.notifyUpdated()
    }

    /**
     * The current item keeps its rows and its partial download, which the service continues when
     * the item is resumed.
     */
    private fun stopAllDownloads() {
        downloadFacade.stopDownload()
        currentDownload = null
    }

    private fun releaseFacade() {
        // Called by resumeNext when the queue has no next item.
        downloadFacade.release()
    }

    /**
     * Returns the index of the track whose size is closest to size, within diff; ties keep the
     * earlier track unless a later one has the stored width (tracks of unknown size all report 0).
     * -1 when no track is within diff or the array is empty.
     */
    private fun findTrackIndex(size: Int, width: Int?, tracksInfo: Array<PlayerTrackInfo>, diff: Int): Int {
        var minDiff = Int.MAX_VALUE
        var resultIndex = -1
        for (i in tracksInfo.indices) {
            val track = tracksInfo[i]
            // Example with size 700 and tracks of 500, 690 and 710: the differences are 200, 10
            // and 10. With diff 0 the result is -1. With Int.MAX_VALUE the result is index 1, and
            // it becomes index 2 only if that track's width equals width.
            val newDiff = abs(size - track.size)
            if (newDiff <= diff && (newDiff < minDiff || newDiff == minDiff && track.width == width)) {
                resultIndex = i
                minDiff = newDiff
            }
        }
        return resultIndex
    }

    /**
     * Keeps the tracks that pass PreferredTrackFilter for the quality setting and takes the widest
     * of them. It falls back to 0 when none pass, so it relies on tracksInfo being non-empty,
     * which serviceOnPrepared checks first.
     */
    private fun getPreferredTrackIndex(tracksInfo: Array<PlayerTrackInfo>): Int {
        val downloadQuality = DownloadQualitySetting.value
        return tracksInfo
            .withIndex()
            .asSequence()
            .filter(PreferredTrackFilter(downloadQuality))
            .maxByOrNull { it.value.width }
            ?.index ?: 0
    }

    /**
     * Prefers loadingIndex when that storage has room, otherwise takes the first storage with
     * room. It returns -1 when no storage has room or the list is empty. Example: free space is [1
     * GB, 5 GB], loadingIndex is 0 and 2 GB are needed, so the result is 1.
     */
    private fun findFittingIndex(storages: List<String>, loadingIndex: Int, loadingSize: Long): Int {
        if (storages.isEmpty()) {
            return -1
        }
        val freeSpaceInStorages = storages.map { StorageUtils.getFreeSpace(it) }
        return when {
            loadingIndex < freeSpaceInStorages.size && freeSpaceInStorages[loadingIndex] >= loadingSize ->
                loadingIndex
            else ->
                freeSpaceInStorages.indexOfFirst { it >= loadingSize }
        }
    }

    private suspend fun handleStorageError(errorType: DownloadErrorType) {
        // sizeInMb is zeroed before the error is recorded. Nothing happens when no download is
        // active.
        currentDownload = currentDownload?.copy(sizeInMb = 0)
        currentDownload?.let { handleErrorAndStopDownloads(it.id, errorType) }
    }

    /**
     * Writes an error state code to the row, tells listeners, emits the error type on
     * DownloadErrorBus and stops the facade. It does not move the queue on; callers decide that.
     */
    private suspend fun handleErrorAndStopDownloads(id: String, errorType: DownloadErrorType = DownloadErrorType.UNKNOWN) {
        // Stored download state codes for each error type
        downloadsDao.updateStateById(
            id = id,
            code = when (errorType) {
                DownloadErrorType.CONTENT_UNAVAILABLE -> -7
                DownloadErrorType.MEDIA_UNMOUNTED -> -3
                DownloadErrorType.NOT_ENOUGH_SPACE -> -5
                // UNKNOWN and NEED_PURCHASE are stored with the same code.
                DownloadErrorType.UNKNOWN,
                DownloadErrorType.NEED_PURCHASE -> -1
            }
        )
        notifyUpdated()
        DownloadErrorBus.emitError(errorType)
        stopAllDownloads()
    }

    /**
     * Compares the bytes still to download with free space. Example: 1000 MB at 40% leaves
     * 1000*1048576*60/100 bytes. The result is true only if the stored storage itself fits, even
     * when another storage would. The 1024L keeps the product in Long.
     */
    private fun hasEnoughSpace(size: Int, percent: Int, storages: List<String>, pathIndex: Int) =
        findFittingIndex(storages, pathIndex, size * 1024L * 1024 * (100 - percent) / 100) == pathIndex

    /**
     * Continues a download that already has a stored path. If that path is no longer among the
     * mounted storages, the item fails as MEDIA_UNMOUNTED.
     */
    private suspend fun startDownloadWithSpaceCheck(download: LoadingItem, tracks: Array<PlayerTrackInfo>) {
        val storages = StorageMountManager.storagePaths
        val pathIndex = storages.indexOf(download.path)
        if (pathIndex < 0) {
            handleStorageError(DownloadErrorType.MEDIA_UNMOUNTED)
            return
        }
        val percent = download.percentDownload
        val size = download.sizeInMb
        // diff 0 accepts only a track whose size equals the stored size.
        val curIndex = findTrackIndex(size, download.videoWidth, tracks, 0)
        // Without an exact match, the nearest track at any distance is used; because
        // serviceOnPrepared passes only non-empty track arrays, this is never -1.
        val i = if (curIndex < 0) findTrackIndex(size, download.videoWidth, tracks, Int.MAX_VALUE) else curIndex
        val path = if (curIndex == i) {
            pathIndex
        } else {
            // The bytes still needed for the other track are its full size minus the part already
            // downloaded. Example: an 800 MB track after 30% of a stored 1000 MB gives 500 MB. A
            // negative result fits any storage, so the stored path is kept.
            val minSize = tracks[i].size.toLong() * 1024 * 1024 - size * 1024L * 1024 * percent / 100
            findFittingIndex(storages, pathIndex, minSize)
        }
        // The space check on the stored size and path applies only to the exact track; another
        // track's storage was already searched with its own size above.
        if (curIndex != i || hasEnoughSpace(size, percent, storages, pathIndex)) {
            startPreparedServiceDownload(tracks, storages, download, path, i)
        } else {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
        }
    }

    /**
     * First start of an item with no stored path: the storage is the first whose type matches
     * PreferredStorageSetting, or else the last path, and it must hold the full size of the
     * preferred track. With no storages at all the index is -1, which becomes NOT_ENOUGH_SPACE.
     */
    private suspend fun startDownloadOnFreeStorage(download: LoadingItem, tracks: Array<PlayerTrackInfo>) {
        val storages = StorageMountManager.storagePaths
        val curStorageIndex = storages.indexOfFirst { StorageUtils.getStorageType(it) == PreferredStorageSetting.value }.takeIf { it != -1 } ?: storages.size - 1
        val i = getPreferredTrackIndex(tracks)
        startPreparedServiceDownload(tracks, storages, download, findFittingIndex(storages, curStorageIndex, tracks[i].size.toLong() * 1024 * 1024), i)
    }

    /**
     * When no stream comes back, the item is marked CONTENT_UNAVAILABLE and resumeNext is called
     * directly, because this runs while a caller holds resumeLock.
     */
    private suspend fun loadStreamAndStartContentLoading(id: String, item: DownloadItem) {
        withContext(Dispatchers.IO) {
            val stream = DownloadStreamLoader.load(item)
            if (stream == null) {
                handleErrorAndStopDownloads(id, DownloadErrorType.CONTENT_UNAVAILABLE)
                resumeNext(false)
            } else {
                startContentLoading(
                    id,
                    stream.url,
                    stream.sizeInMb,
                    stream.hasExpirationDate,
                    getItemName(item),
                    stream.licenceUrl,
                    createDownloadsIntent(TvApplication.instance),
                )
            }
        }
    }

    /**
     * Always stops whatever is running first, so at most one download is active at a time. One
     * resume runs at a time, so two never start the same item.
     */
    suspend fun resumeNextDownload(includeOwnError: Boolean = false) = resumeLock.withLock { resumeNext(includeOwnError) }

    /**
     * Stops the facade first, then checks connectivity and fetches the next queued row for the
     * current profile. It registers the listener, sets currentDownload, marks the row as state 2
     * and loads the stream. The facade's onPrepared callback continues the flow.
     */
    private suspend fun resumeNext(includeOwnError: Boolean) {
        stopAllDownloads()

        if (!connectionValid) {
            log("connection not valid", "mylog")
            return
        }

        val profileId = UserInfo.profile?.id
        val info = downloadsDao.getNextFromQueue(includeOwnError, profileId)
        val item = info?.let { downloadsDao.selectDownloadItemById(it.id, UserInfo.profile?.id) }
        log("info=", info, "item=", item, "mylog")
        if (info == null || item == null) {
            // The queue is empty, so the facade is released instead of being left prepared.
            releaseFacade()
            return
        }
        log("resumeNextDownload 1", "mylog")

        downloadFacade.registerDownloadListener(downloadListener)

        // Sizes are kept in whole megabytes; an unknown size becomes 0, and with 0 only a track of
        // size 0 counts as an exact match in startDownloadWithSpaceCheck.
        currentDownload = LoadingItem(info.id, info.info.path, info.info.size?.megabytes?.toInt() ?: 0, info.info.percentsDownloaded, videoWidth = info.info.videoWidth)
        // State 2: waiting for the download to start
        downloadsDao.updateStateById(info.id, 2)
        notifyUpdated()

        log("resumeNextDownload 2", "mylog", "loadingItem =", currentDownload)

        // currentDownload is already set here, so any resumeNextDownloadIfNeeded call made while
        // the stream loads sees an active item and does nothing.
        currentDownload?.let {
            loadStreamAndStartContentLoading(info.id, item)
        }
    }

    /**
     * Unlike resumeNextDownload, this never stops a running download; it starts one only when none
     * is active.
     */
    suspend fun resumeNextDownloadIfNeeded(includeOwnError: Boolean = false) = resumeLock.withLock {
        log("resumeNextDownloadIfNeeded", "mylog")
        if (currentDownload == null) {
            log("call resumeNextDownload", "mylog")
            resumeNext(includeOwnError)
        }
    }

    private suspend fun startContentLoading(
        id: String,
        url: String,
        size: Int,
        contentExpired: Boolean,
        title: String,
        licenceUrl: String,
        downloadsIntent: PendingIntent,
    ) {
        // Only the expiry flag from the stream is merged in; sizeInMb is replaced later by the
        // chosen track's size.
        currentDownload = currentDownload?.copy(hasExpirationDate = contentExpired)
        downloadsDao.updateProgressAndSize(id, 2, size.toLong())
        notifyUpdated()
        TvLog.debug(this) { "startContentLoading url: $url" }
        // Preparation ends in the listener's onPrepared, which runs serviceOnPrepared.
        downloadFacade.prepareDataSource(url, id, title, downloadsIntent, licenceUrl)
    }

    /**
     * i indexes storages and trackIndex indexes tracksInfo. A missing storage fails as
     * NOT_ENOUGH_SPACE and a missing track as UNKNOWN. On success the facade starts,
     * currentDownload takes the chosen path and track size, and the row stores the path, size in
     * bytes and width. The stored width is later used as the tie-break in findTrackIndex when the
     * item is resumed.
     */
    private suspend fun startPreparedServiceDownload(tracksInfo: Array<PlayerTrackInfo>, storages: List<String>, currentItem: LoadingItem, i: Int, trackIndex: Int) {
        val size: Int
        val width: Int
        if (i < 0) {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
            return
        } else if (trackIndex < 0) {
            handleStorageError(DownloadErrorType.UNKNOWN)
            return
        }
        size = tracksInfo[trackIndex].size
        tracksInfo[trackIndex].bitrate
        width = tracksInfo[trackIndex].width
        downloadFacade.startDownload(storages[i], tracksInfo[trackIndex])
        currentDownload = currentItem.copy(path = storages[i], sizeInMb = size)

        downloadsDao.updateProgress(currentItem.id, storages[i], DownloadSize.fromMegabytes(size.toLong()).bytes, width)

        notifyUpdated()
    }

    /**
     * Records state 4 with the byte total, clears currentDownload and then takes the lock to start
     * the next queued item.
     */
    private suspend fun serviceOnComplete(totalBytes: Long) {
        val item = currentDownload ?: return

        Log.i("", "[xyz] serviceOnComplete $totalBytes")

        // State 4: download completed
        downloadsDao.updateDownloadDates(item.id, 4, totalBytes, item.expiresAt, null)
        notifyUpdated()

        currentDownload = null
        resumeNextDownload()
    }

    /**
     * Builds the title passed to the facade. For episodes and audio show parts the suffix is empty
     * when the subtitle or part title is null.
     */
    private fun getItemName(item: DownloadItem): String =
        when (item) {
            is DownloadItem.Movie -> item.name
            is DownloadItem.Episode ->
                "${item.seriesName} ${item.subtitle(TvApplication.instance.resources) ?: ""}"
            is DownloadItem.AudioShowPart ->
                "${item.showName} ${item.partTitle(TvApplication.instance.resources) ?: ""}"
        }

    /**
     * Error -2001 only increments the counter until it reaches 10; any other code fails the item
     * at once. Example: nine -2001 errors leave the row untouched, and the tenth records the error
     * and resets the count. After a tolerated error currentDownload stays set, so the final call
     * does not start anything.
     */
    private suspend fun serviceOnError(what: Int) {
        val item = currentDownload ?: return
        val id = item.id

        if (what == -2001) {
            errorCount++
        }

        // Error -2001 is tolerated until it has been counted ten times
        if (errorCount == 10 || what != -2001) {
            handleErrorAndStopDownloads(id)
            errorCount = 0
        }

        resumeNextDownloadIfNeeded()
    }

    /**
     * Uses the in-memory path or else the stored row's path, and returns false when neither is
     * known. The path it finds is cached in currentDownload. The result is true only when free
     * space is exactly zero bytes.
     */
    private suspend fun checkIfNoMemoryLeft(): Boolean {
        val item = currentDownload ?: return false
        val currentDownloadStoragePath = item.path
            .takeUnless { it.isNullOrBlank() }
            ?: findDownloadItemForId(item.id)?.info?.path
            .takeUnless { it.isNullOrBlank() }
            ?: return false

        currentDownload = item.copy(path = currentDownloadStoragePath)

        return StorageUtils.getFreeSpace(currentDownloadStoragePath) == 0L
    }

    private suspend fun serviceOnProgress(progress: Int) {
        val item = currentDownload ?: return

        Log.i("", "[xyz] serviceOnProgress $progress% $item")

        downloadsDao.updateProgressById(item.id, progress)
        notifyUpdated()

        // currentDownload may have changed while the database write suspended, so the percentage
        // is stored only if the same item is still active.
        val current = currentDownload?.takeIf { it.id == item.id } ?: return
        currentDownload = current.copy(percentDownload = progress)

        if (progress <= 5) {
            // Free space isn't checked during the first few percent
            return
        }

        if (checkIfNoMemoryLeft()) {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
        }
    }

    /**
     * Starts a new download when the item has no path and continues on the stored storage
     * otherwise. With no tracks, the item gets the UNKNOWN error and the queue moves on.
     */
    private suspend fun serviceOnPrepared() {
        errorCount = 0

        val item = currentDownload ?: return
        val tracks = downloadFacade.getTracks()

        val createNewDownload = item.path.isNullOrBlank()
        if (tracks.isNotEmpty()) {
            if (createNewDownload) {
                startDownloadOnFreeStorage(item, tracks)
            } else {
                startDownloadWithSpaceCheck(item, tracks)
            }
        } else {
            handleErrorAndStopDownloads(item.id)
            resumeNextDownload()
        }
    }

    fun handleWatchCompleted(id: String, watchedMs: Int) {
        // Fire-and-forget write; callers do not wait for it.
        launchIo { downloadsDao.updateWatchedMs(id, watchedMs) }
    }

    suspend fun deleteDownload(id: String) = withContext(Dispatchers.IO) {
        deleteDownloadWork(id)
    }

    suspend fun deleteDownloads(ids: List<String>, deleteAction: (() -> Unit)? = null) =
        withContext(Dispatchers.IO) {
            deleteDownloadsWork(ids, deleteAction)
        }

    fun isFeatureEnabled(): Boolean = featureEnabled

    fun getPlaybackService(contentId: String): PlaybackService = DownloadHeartbeatService(this, contentId)

    suspend fun resumeDownload(id: String) {
        resumeDownloads(listOf(id))
    }

    suspend fun resumeDownloads(ids: List<String>) = withContext(Dispatchers.IO) {
        resumeDownloadsWork(ids)
    }

    /**
     * Opens the app's downloads deep link. Request code 0 with FLAG_UPDATE_CURRENT makes every
     * call return the same PendingIntent, updated with the current intent.
     */
    private fun createDownloadsIntent(context: Context): PendingIntent {
        val uri =
            "${context.resources.getString(StringResources.deepLinkHost)}://downloads"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(uri))
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentFlags.get() or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    suspend fun getAccessForIds(
        list: List<String>,
        profileId: String?
    ): Map<String, AccessItem> {
        // An empty list skips the repository call.
        return if (list.isEmpty()) {
            emptyMap()
        } else {
            RepositoryHolder.accessRepository.getContentAccesses(list, profileId)
        }
    }

    suspend fun getAccessForItems(
        list: List<Identifiable>,
        profileId: String? = UserInfo.profile?.id
    ): Map<String, AccessItem> {
        return getAccessForIds(
            list = list.map { it.id },
            profileId = profileId
        )
    }

    suspend fun getEpisodes(seriesId: String): List<DownloadItem.Episode> {
        val profileId = UserInfo.profile?.id
        return downloadsDao.selectByParent(seriesId, profileId).filterIsInstance<DownloadItem.Episode>()
    }

    suspend fun getParts(showId: String): List<DownloadItem.AudioShowPart> {
        val profileId = UserInfo.profile?.id
        return downloadsDao.selectByParent(showId, profileId).filterIsInstance<DownloadItem.AudioShowPart>()
    }

    suspend fun getStorageInfos(): List<StorageInfo> {
        return StorageUtils.getStorageInfos(downloadsDao.getOccupiedBytesByPath())
    }

    /**
     * Only playable rows give a stream, built from the stored protocol, DRM type and watched
     * position, with the remaining fields left null or empty.
     */
    suspend fun getStreamIfDownloaded(id: String): StreamItem? {
        return findDownloadItem(id)?.takeIf { it.info.isPlayable }?.let {
            StreamItem(
                "http://uri.storage",
                it.streamInfo.protocol ?: "",
                it.info.watchedMs,
                null,
                it.streamInfo.drmType ?: "",
                null,
                null,
                null,
                null,
                null,
                emptyList()
            )
        }
    }

    suspend fun pauseDownload(id: String) {
        pauseDownloads(listOf(id))
    }

    /**
     * An empty list returns before any dispatcher switch.
     */
    suspend fun pauseDownloads(assetIds: List<String>) {
        if (assetIds.isEmpty()) return
        withContext(Dispatchers.IO) {
            pauseDownloadsWork(assetIds)
        }
    }

    suspend fun queueOrStartAudioShowPartDownload(part: AudioshowDetailsItem.Part) {
        // Parts that already have download info, or are not downloadable, are ignored without an
        // analytics event.
        if (part.downloadInfo == null && part.downloadable) {
            AnalyticsSender.sendEvent(
                AnalyticEvents.download(ResourceType.AUDIOSHOW, part.showName)
            )
            downloadsDao.insertAudioshowPart(part)
            notifyUpdated()
            resumeNextDownloadIfNeeded()
        }
    }

    suspend fun queueOrStartAudioShowPartsDownload(parts: List<AudioshowDetailsItem.Part>) {
        val downloadableParts = parts.filter { it.downloadInfo == null && it.downloadable }
        if (downloadableParts.isEmpty()) return

        // A batch sends one event, named after the first downloadable part's show.
        AnalyticsSender.sendEvent(
            AnalyticEvents.download(ResourceType.AUDIOSHOW, downloadableParts.first().showName)
        )
        downloadableParts.forEach {
            downloadsDao.insertAudioshowPart(it)
        }
        notifyUpdated()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartEpisodeDownload(episode: ShortEpisodeItem) {
        AnalyticsSender.sendEvent(
            AnalyticEvents.download(
                ResourceType.SERIES,
                episode.seriesName,
                episode.seasonNumber to episode.episodeNumber
            )
        )
        // The stored expiry comes from the episode's storage time in days.
        val watchExpiredAt = StorageTimeUtils.getExpiryTimeMillis(episode.storageTimeInDays)
        downloadsDao.insertEpisode(episode, watchExpiredAt)
        notifyUpdated()
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartEpisodesDownload(episodes: List<ShortEpisodeItem>) {
        if (episodes.isEmpty()) return
        // Unlike the audio show batch, one analytics event is sent per episode.
        episodes.forEach { episode ->
            AnalyticsSender.sendEvent(
                AnalyticEvents.download(
                    ResourceType.SERIES,
                    episode.seriesName,
                    episode.seasonNumber to episode.episodeNumber
                )
            )
            val watchExpiredAt = StorageTimeUtils.getExpiryTimeMillis(episode.storageTimeInDays)
            downloadsDao.insertEpisode(episode, watchExpiredAt)
            notifyUpdated()
        }
        resumeNextDownloadIfNeeded()
    }

    suspend fun queueOrStartMovieDownload(movie: MovieDetailsItem) {
        AnalyticsSender.sendEvent(AnalyticEvents.download(ResourceType.MOVIE, movie.info.name))
        val watchExpiredAt = StorageTimeUtils.getExpiryTimeMillis(movie.info.storageTime)
        downloadsDao.insertMovie(movie, watchExpiredAt)
        notifyUpdated()
        resumeNextDownloadIfNeeded()
    }

    suspend fun refreshDownloadedContentAccesses(profileId: String? = UserInfo.profile?.id, forceRefresh: Boolean = false): Map<String, AccessItem> {
        // Only completed downloads are checked, in chunks, and profile "0" is used when no profile
        // is set.
        val list = getAllDownloads().filter { it.info.isCompleted }
        val accesses = withContext(Dispatchers.IO) {
            refreshAccessesInChunks(forceRefresh, list, profileId ?: "0")
        }
        notifyUpdated()
        return accesses
    }

    suspend fun refreshDownloadedContentExpiration() {
        val profileId = UserInfo.profile?.id
        val completedDownloads = downloadsDao.selectAll(profileId).filter { it.info.isCompleted }
        refreshExpirationTimeFor(completedDownloads)
    }

    suspend fun refreshExpirationTimeFor(item: DownloadItem) {
        refreshExpirationTimeFor(listOf(item))
    }

    /**
     * An item is refreshed when it has no access record, or when both its access and its stream
     * have expired. Only items whose access comes back allowed get a new expiry: the later of the
     * storage-time expiry and the stream expiry. Example: storage time gives 30 days from now and
     * the stream expires in 45, so 45 days is written.
     */
    suspend fun refreshExpirationTimeFor(completedDownloads: List<DownloadItem>) {
        val downloadsToRefresh = completedDownloads.filter {
            it.info.accessItem == null || (it.info.isAccessExpired && it.info.isStreamExpired)
        }

        if (downloadsToRefresh.isEmpty()) return

        val profileId = UserInfo.profile?.id
        val accessMap = getAccessForItems(downloadsToRefresh, profileId)

        downloadsToRefresh
            .filter { item -> accessMap.filter { it.value.allowed }.containsKey(item.id) }
            .forEach { item ->
                val storageTime = when (item) {
                    is DownloadItem.Movie -> RepositoryHolder.moviesRepository.movieStorageTime(item.id)
                    is DownloadItem.Episode -> RepositoryHolder.seriesRepository.episodeStorageTime(item.id)
                    is DownloadItem.AudioShowPart -> RepositoryHolder.audioshowRepository.audioshowPartStorageTime(item.id)
                }

                val streamExpiresAt = item.info.streamExpiresAt

                var newExpiresAt = Date(StorageTimeUtils.getExpiryTimeMillis(storageTime))

                streamExpiresAt?.let {
                    // Date is Comparable, so maxOf keeps the later of the two dates.
                    maxOf(newExpiresAt, it)?.let { maxExpiresAt -> newExpiresAt = maxExpiresAt }
                }

                downloadDao.updateLinkedAccessExpiry(
                    newExpiresAt,
                    UserInfo.profile?.id ?: "0",
                    item.id
                )

                notifyUpdated()
            }
    }

    suspend fun getAllDownloads(): List<DownloadItem> {
        return downloadsDao.selectAll(UserInfo.profile?.id)
    }

    fun getDownloadsFlow(): Flow<List<DownloadItem>> {
        return downloadsDao.selectAllFlow(UserInfo.profile?.id)
    }

    suspend fun findDownloadItem(id: String): DownloadItem? {
        return downloadsDao.selectDownloadItemById(id, UserInfo.profile?.id)
    }

    suspend fun findDownloadItemForId(id: String): DownloadItem? {
        return downloadsDao.selectDownloadItemById(id, UserInfo.profile?.id)
    }

    /**
     * Valid when connected at all, and, with the Wi-Fi-only setting on, only over Wi-Fi.
     */
    private fun shouldLoadOnlyWIFI(connectionStatus: ConnectionStatus, shouldOnlyWIFI: Boolean): Boolean =
        !connectionStatus.isDisconnected() && (!shouldOnlyWIFI || connectionStatus == ConnectionStatus.CONNECTED_WIFI)

    // The active download is stopped before its record is removed, so it stops writing to a
    // deleted entry.
    private suspend fun deleteDownloadWork(id: String) {
        // Other items are removed without touching the running download.
        if (currentDownload?.id == id) {
            stopAllDownloads()
        }
        downloadFacade.removeDownload(id)
        downloadsDao.deleteById(id)
        notifyUpdated()
        // After the active item is deleted, currentDownload is null, so this starts the next
        // queued item.
        resumeNextDownloadIfNeeded()
    }

    private suspend fun deleteDownloadsWork(ids: List<String>, deleteAction: (() -> Unit)?) {
        // Checked once up front, since stopping clears the current download.
        val isCurrentDownloadIncluded = ids.any { it == currentDownload?.id }
        if (isCurrentDownloadIncluded) {
            stopAllDownloads()
        }
        // Each id is removed from the facade first and then from the database.
        ids.forEach { id ->
            downloadFacade.removeDownload(id)
            downloadsDao.deleteById(id)
        }
        // The callback runs after all records are removed but before the queue goes on.
        deleteAction?.invoke()
        notifyUpdated()
        resumeNextDownloadIfNeeded()
    }

    // State 1: waiting in the queue again
    private suspend fun resumeDownloadsWork(ids: List<String>) {
        ids.forEach {
            downloadsDao.updateStateById(it, 1)
            notifyUpdated()
        }
        // Resumed rows start at once only when no download is active; otherwise they wait behind
        // it in the queue.
        resumeNextDownloadIfNeeded()
    }

    // State 3: paused; pausing the active download moves the queue on to the next item.
    private suspend fun pauseDownloadsWork(ids: List<String>) {
        ids.forEach {
            downloadsDao.updateStateById(it, 3)
            notifyUpdated()
        }
        if (currentDownload?.id in ids) {
            // resumeNextDownload stops the paused item before it takes the next row.
            resumeNextDownload()
        }
    }
}
