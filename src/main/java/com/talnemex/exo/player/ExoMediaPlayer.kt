package com.talnemex.exo.player

import android.content.Context
import android.os.Looper
import androidx.media3.common.j_2
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.n_2
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.player.surface.MediaSource

class ExoMediaPlayer private constructor(looper: Looper? = null) :
    AbstractCorePlayer(looper) {
    /**
     * Detaches this player and the shared state from the player before releasing it, so no
     * callbacks reach a released instance.
     */
    private suspend fun releaseExoPlayer(thisRun: n_2) {
        Log.v { "[np][exo] release" }
        thisRun.F(this)
        thisRun.a(sharedState)
        thisRun.release()
    }

    private suspend fun runInMain(function: suspend CoroutineScope.() -> Unit) {
        withContext(Dispatchers.Main) {
            function()
        }
    }

    /**
     * Plays only sources with a stored download; the media item is rebuilt from the stored
     * request, so the same stream keys and cache entries are reused.
     */
    private suspend fun setDataSourceInternal(streamSource: MediaSource, player: n_2) {
        val download = ExoDownloadManager.getDownload(streamSource.id)
        Log.vv { "[np][exo] setDataSource id: ${streamSource.id}, download: $download" }
        if (download != null) {
            val downloadRequest = download.a
            Log.vv {
                "[np][exo] streamKeys: ${downloadRequest.d.size}, uri: ${downloadRequest.b}"
            }
            val mediaItemBuilder = j_2.c_2().apply {
                e(downloadRequest.a)
                j(downloadRequest.b)
                b(downloadRequest.f)
                f(downloadRequest.c)
                g(downloadRequest.d)
                // An offline key set id is attached only when the download stored one; otherwise
                // the item carries no DRM configuration.
                downloadRequest.e?.let { drmKeySetId ->
                    c(
                        j_2.f_2.a_2(h2.g_2.d)
                            .l(drmKeySetId).i()
                    )
                }
            }

            player.D(mediaItemBuilder.a())
            prepareInternalFor()
        } else {
            // No stored download for this source: report it as an error
            errorListener?.onError(this, -1004, 0)
        }
    }

    private class PlayerLogger : j3.a_2(null as h3.v_2?) {
        override fun E0(msg: String) {
            Log.v { "[np] $msg" }
        }

        override fun H0(msg: String) {
            Log.vv { "[np][error] $msg" }
        }
    }

    /**
     * Keeps the parent's retry delay unchanged and only logs the attempt count, delay and error.
     */
    private class RetryPolicyLogger : androidx.media3.exoplayer.upstream.a_2() {

        override fun a(loadErrorInfo: androidx.media3.exoplayer.upstream.b_2.c_2): Long {
            val delay = super.a(loadErrorInfo)
            android.util.Log.w(
                "",
                "[np] getRetryDelayMsFor (count: ${loadErrorInfo.d}, delay: $delay) ${loadErrorInfo.c}"
            )
            return delay
        }
    }

    companion object {
        /**
         * Each call builds a new factory; the user agent is the system http.agent value followed
         * by the app version info.
         */
        internal fun createDataSourceFactory(context: Context) = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(HashMap())
            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
            .setUserAgent(System.getProperty("http.agent") + getAppVersionInfo(context))
            .setKeepPostFor302Redirects(false)
    }
}
