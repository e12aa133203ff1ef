/*
 * A thin wrapper that logs each call and forwards it to the static ExoDownloadService. Instances
 * hold no state, so every instance drives the same shared service.
 */
package com.talnemex.common.features.downloads

import android.app.PendingIntent
import android.util.Log
import com.talnemex.exo.player.ExoDownloadService
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import downloader.DownloadListener

internal class ExoDownloadFacade() {
    fun release() {
        Log.i("", "[srg] release")
        ExoDownloadService.release()
    }

    fun removeDownload(id: String) {
        Log.i("", "[srg] removeDownload $id")
        ExoDownloadService.removeDownload(id)
    }

    /**
     * Only prepares the download; requestProperties is passed on as given, possibly null.
     */
    fun prepareDataSource(url: String, id: String, title: String, pendingIntent: PendingIntent, requestProperties: String?) {
        Log.i("", "[srg] setDataSourceAndPrepareAsync $id $title $url")
        ExoDownloadService.prepareDownload(url, id, title, pendingIntent, requestProperties)
    }

    /**
     * The storage argument is only logged; the service receives just the track.
     */
    fun startDownload(storage: String, track: PlayerTrackInfo) {
        Log.i("", "[srg] startDownload $storage $track")
        ExoDownloadService.startDownload(track)
    }

    /**
     * Stops the whole service rather than a single download by id.
     */
    fun stopDownload() {
        Log.i("", "[srg] stopDownload")
        ExoDownloadService.stopService()
    }

    fun getTracks(): Array<PlayerTrackInfo> {
        return ExoDownloadService.getTrackInfos()
    }

    fun registerDownloadListener(downloadListener: DownloadListener) {
        ExoDownloadService.setDownloadListener(downloadListener)
    }
}
