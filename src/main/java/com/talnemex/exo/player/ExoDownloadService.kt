/*
 * Downloads one tracked media item, which may be Widevine-protected, through the media3 download
 * service, and keeps all shared state in the companion object. A caller sets a listener and calls
 * prepareDownload, which prepares a DownloadHelper asynchronously. handlePrepared then stores the
 * helper and the audio and video tracks and signals onPrepared, after which getTrackInfos offers
 * the choices. startDownload then either reports an existing result or queues a request with track
 * overrides and an offline license. The manager listener reports the tracked id's completion or
 * failure and polls progress while downloads run, and the foreground notification reuses the
 * shared builder. Preparation, start, release and the prepare callbacks are synchronized on the
 * companion.
 */
package com.talnemex.exo.player

import android.app.Notification
import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.Download.STATE_COMPLETED
import androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING
import androidx.media3.exoplayer.offline.Download.STATE_FAILED
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import downloader.DownloadListener
import base.AppContextHolder
import notifications.NotificationHelper
import com.talnemex.smartphone.R
import kotlin.math.roundToInt

/**
 * Foreground notification id 888 is refreshed every 1000 ms on channel "download_channel", and a
 * description resource of 0 gives the channel no description.
 */
class ExoDownloadService : DownloadService(
    888,
    1000L,
    "download_channel",
    R.string.download_channel_name,
    0
) {

    companion object {
        /**
         * Uses the application context, so static state never holds an activity.
         */
        private val context by lazy { AppContextHolder.getContext().applicationContext }

        private var downloadListener: DownloadListener? = null

        /**
         * Id of the single tracked download: it becomes the media id, filters listener events and
         * picks the notification's progress.
         */
        private var downloadId: String? = null
        /**
         * Set only by handlePrepared and cleared once startDownload, a prepare error or release
         * has released it, so each preparation allows one start.
         */
        private var downloadHelper: DownloadHelper? = null
        /**
         * Replaced on every successful preparation, and startDownload matches the caller's
         * selection against it.
         */
        private var tracks: List<ExoTrack> = listOf()
        /**
         * Non-null only while the manager listener last saw a download in STATE_DOWNLOADING.
         */
        private var progressUpdateJob: Job? = null
        /**
         * Shared between prepareDownload, which sets the title and tap intent, and
         * getForegroundNotification.
         */
        private var notificationBuilder: NotificationCompat.Builder? = null


        /**
         * Returns an empty array before the first successful preparation.
         */
        fun getTrackInfos(): Array<PlayerTrackInfo> {
            return tracks.map { it.trackInfo }.toTypedArray()
        }

        @Synchronized
        fun release() {
            // Runs before downloadId is cleared so that only the tracked download gets the stop
            // reason; a null id would stop every download.
            stopService()
            downloadId = null
            downloadHelper?.release()
            downloadHelper = null
            downloadListener = null
            progressUpdateJob?.cancel()
            progressUpdateJob = null
            notificationBuilder = null
            // Clearing the item makes a later downloadLicense return null until the next
            // preparation.
            mediaItem = null
        }

        @Synchronized
        fun prepareDownload(
            contentUrl: String,
            downloadId: String,
            title: String,
            contentIntent: PendingIntent,
            licenseUrl: String?,
        ) {
            // Set before the async prepare, so a fast callback already sees the id it belongs to.
            this.downloadId = downloadId
            getOrCreateNotificationBuilder().apply {
                setContentTitle(title)
                setContentIntent(contentIntent)
            }

            val media = MediaItem.Builder().apply {
                setMediaId(downloadId)
                setUri(contentUrl)

                // A null or blank license URL leaves the item without DRM, so no license is
                // fetched later.
                if (!licenseUrl.isNullOrBlank()) {
                    if (TvLog.hasLogSinks()) {
                        TvLog.verboseTagged(Log.callerTag(), "[srg] DRM content")
                    }
                    setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                            .setLicenseUri(licenseUrl)
                            .build()
                    )
                }
            }.build()

            // Kept so downloadLicense can read the license URI, headers and force-default flag.
            mediaItem = media
            // The renderers factory lets the helper map tracks per renderer, and completion
            // arrives through DownloadPrepareListener.
            DownloadHelper.forMediaItem(
                context,
                media,
                DefaultRenderersFactory(context),
                ExoDownloadManager.upstreamFactory
            ).prepare(DownloadPrepareListener())
        }

        @Synchronized
        fun startDownload(selection: PlayerTrackInfo) {
            // Returns silently before onPrepared has arrived, or on a second call after the helper
            // was released.
            val id = downloadId ?: return
            val helper = downloadHelper ?: return
            // Read from the download index, which keeps the completed and failed downloads that
            // currentDownloads leaves out.
            val current = ExoDownloadManager.downloadManager.downloadIndex.getDownload(id)
            try {
                if (current != null && current.state == STATE_COMPLETED) {
                    downloadListener?.onComplete(current.bytesDownloaded)
                } else if (current != null && current.state == STATE_FAILED) {
                    // A failed entry is removed and reported as error (0, 0) instead of being
                    // retried here.
                    removeDownload(id)
                    downloadListener?.onError(0, 0)
                } else if (current != null) {
                    // Any other existing state gets stop reason 0, which clears the reason set by
                    // stopService so the download can resume.
                    DownloadService.sendSetStopReason(context, ExoDownloadService::class.java, id, 0, false)
                } else {
                    startDownloadWithOverrides(id, helper, tracks, selection)
                }
                // Runs after every branch and lifts a manager-wide pause, but downloads keeping
                // their own stop reason stay stopped.
                DownloadService.sendResumeDownloads(context, ExoDownloadService::class.java, false)
            } catch (t: Throwable) {
                android.util.Log.w("", "[srg] startDownload err: $t")
                // Catches failures from the override, license and request steps alike and reports
                // them all as -1004.
                downloadListener?.onError(-1004, 0)
            }
            // Outside the try, so the helper is released on success and on error, and another
            // start needs a new preparation.
            helper.release()
            downloadHelper = null
        }

        // Stops the tracked download by a stop reason of its own (every download while none is
        // tracked), so the resume of another one leaves it stopped until startDownload clears it.
        fun stopService() {
            DownloadService.sendSetStopReason(context, ExoDownloadService::class.java, downloadId, 1, false)
        }

        fun removeDownload(id: String) {
            DownloadService.sendRemoveDownload(context, ExoDownloadService::class.java, id, false)
        }

        fun setDownloadListener(listener: DownloadListener) {
            downloadListener = listener
        }

        private var mediaItem: MediaItem? = null

        // Selects the chosen video track and every track of the other renderers, then queues the download.
        private fun startDownloadWithOverrides(
            downloadId: String,
            downloadHelper: DownloadHelper,
            mappedTrackInfo: List<ExoTrack>,
            selection: PlayerTrackInfo
        ) {
            // The first period's mapping supplies the renderer indices and groups used for every
            // period.
            val mapped = downloadHelper.getMappedTrackInfo(0)
            // One shared parameter set for every renderer below, and the explicit overrides then
            // choose the tracks.
            val defaultOptions = DefaultTrackSelector.Parameters.getDefaults(context).buildUpon()
            defaultOptions.setForceHighestSupportedBitrate(true)
            defaultOptions.setConstrainAudioChannelCountToDeviceCapabilities(false)
            defaultOptions.setTrackTypeDisabled(4, true)
            defaultOptions.setTrackTypeDisabled(5, true)
            defaultOptions.setTrackTypeDisabled(6, true)
            val parameters = defaultOptions.build()

            // Collects each selected video format that carries DRM init data, one per period at
            // most.
            val drmFormats = mutableListOf<Format>()

            (0 until downloadHelper.periodCount)
                .forEach { periodIndex ->
                    downloadHelper.clearTrackSelections(periodIndex)

                    (0 until mapped.rendererCount)
                        .forEach { rendererIndex ->
                            if (mapped.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                                // Falls back to the last track when no id matches; on an empty
                                // list last() throws, which startDownload reports as -1004.
                                val track = mappedTrackInfo
                                    .firstOrNull { it.trackInfo.id == selection.id }
                                    ?: mappedTrackInfo.last()

                                val groups = mapped.getTrackGroups(rendererIndex)
                                // indexOf returns C.INDEX_UNSET when the group is not this
                                // renderer's, for example if the fallback picked an audio track;
                                // the video renderer then stays without a selection because
                                // selections were cleared.
                                val groupIndex = groups.indexOf(track.trackGroup)
                                android.util.Log.i(
                                    "",
                                    "[srg] overrides ${track.trackInfo.width}x${track.trackInfo.height}"
                                )
                                if (groupIndex != C.INDEX_UNSET) {
                                    // Selects just the one chosen track within its group.
                                    val override = DefaultTrackSelector.SelectionOverride(groupIndex, track.index)
                                    with(track.trackGroup.getFormat(track.index)) {
                                        if (drmInitData != null) {
                                            drmFormats.add(this)
                                        }
                                    }
                                    downloadHelper.addTrackSelectionForSingleRenderer(
                                        periodIndex,
                                        rendererIndex,
                                        parameters,
                                        listOf(override)
                                    )
                                }
                            } else {
                                val groups = mapped.getTrackGroups(rendererIndex)
                                // Every track of every group is kept: a renderer with groups of 3
                                // and 1 tracks gets overrides (0, [0,1,2]) and (1, [0]).
                                val overrides = (0 until groups.length).map { trackGroupIndex ->
                                    val tracksIndices = (0 until groups[trackGroupIndex].length).toList()
                                    DefaultTrackSelector.SelectionOverride(trackGroupIndex, *tracksIndices.toIntArray())
                                }
                                downloadHelper.addTrackSelectionForSingleRenderer(periodIndex, rendererIndex, parameters, overrides)
                            }
                        }
                }

            val licenseData: ByteArray?
            if (drmFormats.isNotEmpty()) {
                // Only the last DRM format is licensed, so a single license stands for every
                // period.
                licenseData = downloadLicense(drmFormats.last())
            } else {
                licenseData = null
            }
            var request = downloadHelper.getDownloadRequest(downloadId, null)
            if (licenseData != null) {
                // Attaching the key set id lets offline playback use the stored license without a
                // network request.
                request = request.copyWithKeySetId(licenseData)
            }

            DownloadService.sendAddDownload(context, ExoDownloadService::class.java, request, false)
        }

        @Synchronized
        private fun getOrCreateNotificationBuilder(): NotificationCompat.Builder {
            // Built once and reused, so the title and intent from prepareDownload stay on later
            // notifications.
            if (notificationBuilder == null) {
                notificationBuilder = NotificationHelper.commonChannelBuilder(context)
                    .apply {
                        setSmallIcon(android.R.drawable.stat_sys_download)
                        setOngoing(true)
                        setShowWhen(false)
                        setOnlyAlertOnce(true)
                    }
            }
            return notificationBuilder!!
        }

        private fun downloadLicense(initData: Format): ByteArray? {
            // Returns null when the item has no DRM configuration; otherwise the helper session is
            // released on both success and failure, and a failure is rethrown to startDownload.
            return mediaItem?.localConfiguration?.drmConfiguration?.let { config ->
                val drmSession = OfflineLicenseHelper.newWidevineInstance(
                    config.licenseUri.toString(),
                    config.forceDefaultLicenseUri,
                    ExoDownloadManager.upstreamFactory,
                    config.licenseRequestHeaders,
                    DrmSessionEventListener.EventDispatcher()
                )

                android.util.Log.i("", "[srg] downloadLicense")
                runCatching { drmSession.downloadLicense(initData) }
                    .onFailure {
                        android.util.Log.e("", "[srg] downloadLicense $it")
                        drmSession.release()
                    }
                    .getOrThrow()
                    .also { drmSession.release() }
            }
        }

        // -1 stands for an unknown percentage
        private fun Float.toPercent() = if (this != -1f) roundToInt() else 0

        /**
         * Forwards both outcomes to the synchronized handlers, so they run under the companion
         * lock.
         */
        private class DownloadPrepareListener : DownloadHelper.Callback {

            override fun onPrepared(helper: DownloadHelper) {
                handlePrepared(helper)
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                handlePrepareError(helper, e)
            }
        }

        /**
         * Handed to the download manager through getDownloadManager.
         */
        private val downloadManagerListener = object : DownloadManager.Listener {
            override fun onInitialized(downloadManager: DownloadManager) {
                if (TvLog.hasLogSinks()) {
                    TvLog.verboseTagged(Log.callerTag(), "[srg][dm] onInitialized")
                }
                // Only logs each stored download with its percentage and state, on an IO coroutine
                // so the index read stays off the caller's thread.
                GlobalScope.launch(Dispatchers.IO) {
                    val current = downloadManager.downloadIndex
                    val cursor = current.getDownloads()
                    if (cursor.moveToFirst()) {
                        do {
                            val d = cursor.download
                            android.util.Log.d("", "[srg][dm]    ${d.request.id} ${d.percentDownloaded}% state: ${d.state}")
                        } while (cursor.moveToNext())
                    }
                    // The cursor is closed after the loop, including when the index is empty.
                    cursor.close()
                }
            }

            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                if (TvLog.hasLogSinks()) {
                    TvLog.verboseTagged(
                        Log.callerTag(),
                        "[srg][dm] onDownloadChanged ${download.request.id} ${download.state} $finalException (${download.bytesDownloaded})"
                    )
                }

                // Checks every current download, not just the tracked one, so polling runs while
                // any download is active.
                val hasActive = ExoDownloadManager.downloadManager.currentDownloads
                    .any { it.state == STATE_DOWNLOADING }
                if (hasActive) {
                    if (progressUpdateJob == null) {
                        progressUpdateJob = createProgressUpdateJob()
                    }
                } else {
                    progressUpdateJob?.cancel()
                    progressUpdateJob = null
                }

                // Only events for the tracked id reach the listener, and other downloads are
                // ignored here.
                if (download.state == STATE_COMPLETED && download.request.id == downloadId) {
                    downloadListener?.onComplete(download.bytesDownloaded)
                } else if (download.state == STATE_FAILED && download.request.id == downloadId) {
                    downloadListener?.onError(0, 0)
                }
            }
        }

        /**
         * Loops until cancelled, with delay as the cancellation point; every 2000 ms it reports
         * the tracked percentage, so 42.6 gives 43 and an unknown -1 gives 0.
         */
        private fun createProgressUpdateJob() = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                val download = ExoDownloadManager.findDownload(downloadId)
                // Nothing is sent while the tracked id is null or not found.
                if (download != null) {
                    downloadListener?.onProgress(download.percentDownloaded.toPercent())
                }
                delay(2000)
            }
        }

        @Synchronized
        private fun handlePrepareError(helper: DownloadHelper, e: Throwable) {
            android.util.Log.w("", "[srg] onPrepareError $e")
            downloadListener?.onError(-1004, 0)
            helper.release()
            downloadHelper = null
        }

        @Synchronized
        private fun handlePrepared(helper: DownloadHelper) {
            val mappedTrackInfo = helper.getMappedTrackInfo(0)
            // Audio groups go through groupByLanguage and video groups through
            // distinctByResolution, while any other type maps to null and is dropped by
            // filterNotNull.
            val tracks = getAudioAndVideoTrackGroups(mappedTrackInfo)
                .map { (type, groups) ->
                    when (type) {
                        C.TRACK_TYPE_AUDIO -> {
                            groups.map { it.toExoTracks(ToExoAudioTrackFunction) }
                                .groupByLanguage()
                                .also {
                                    it.forEach {
                                        android.util.Log.d("", "[srg][dm] audio ${it.trackInfo}")
                                    }
                                }
                        }
                        C.TRACK_TYPE_VIDEO -> {
                            groups.map { it.toExoTracks(ToExoVideoTrackFunction) }
                                .distinctByResolution()
                                .also {
                                    it.forEach {
                                        android.util.Log.d("", "[srg][dm] video ${it.trackInfo}")
                                    }
                                }
                        }
                        else -> {
                            android.util.Log.d("", "[srg][dm] trackType skiped: $type")
                            null
                        }
                    }
                }
                .filterNotNull()
                .flatten()

            android.util.Log.i("", "[srg] onPrepared")
            // An older helper from an earlier preparation is released before the new one replaces
            // it.
            this.downloadHelper?.release()
            this.downloadHelper = helper
            this.tracks = tracks
            // Signals the caller only after tracks and helper are stored, so getTrackInfos and
            // startDownload see them.
            downloadListener?.onPrepared()
        }
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // Called by the service at its configured update interval while it is in the foreground.
        val builder = getOrCreateNotificationBuilder()
        val downloadItem =
            downloads.firstOrNull { it.request.id == downloadId }
        // Null when the tracked id is not among the current downloads.
        val percentageMaybe: Int? = downloadItem?.percentDownloaded?.toPercent()

        // let returns the builder, so the elvis branch runs only when no percentage exists; it
        // shows an indeterminate bar and clears the title.
        percentageMaybe
            ?.let {
                builder.setProgress(100, it, false)
            }
            ?: builder.setProgress(100, 0, true).setContentTitle("")

        return builder.build()
    }

    override fun getDownloadManager(): DownloadManager {
        // The listener is passed so progress and completion events reach the companion's handlers.
        return ExoDownloadManager.initDownloadManager(downloadManagerListener)
    }

    override fun getScheduler(): Scheduler? {
        // PlatformScheduler needs API 21 or higher, so on older devices null leaves no scheduler
        // to restart downloads when requirements are met.
        return if (Util.SDK_INT >= 21) {
            PlatformScheduler(
                this,
                1
            )
        } else null
    }
}
