package com.talnemex.exo.player

import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.Cache
import base.AppContextHolder
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.withContext
import kotlinx.coroutines.y0_2

object ExoDownloadManager {
    private val databaseProvider: m2.a_2
    private var downloadDirectory: File
    val downloadCache: Cache

    init {
        val applicationContext = AppContextHolder.get().applicationContext
        databaseProvider = m2.b_2(applicationContext)
        // Falls back to internal storage when external storage is unavailable, so the cache
        // directory is never null.
        downloadDirectory = applicationContext.getExternalFilesDir(null)
            ?: applicationContext.filesDir
        downloadCache =
            androidx.media3.datasource.cache.h_2(
                File(downloadDirectory, "downloads"),
                o2.j_2(),
                databaseProvider
            )
    }

    lateinit var downloadManager: b3.o_2
    lateinit var upstreamFactory: HttpDataSource.a_2

    /**
     * Must run before getDownload or findDownload, which read the lateinit downloadManager and
     * throw otherwise.
     */
    fun initDownloadManager(downloadManagerListener: b3.o_2.d_2): b3.o_2 {
        val context = AppContextHolder.get().applicationContext
        upstreamFactory = ExoMediaPlayer.createDataSourceFactory(context)

        val mediaPlayer = b3.o_2(
            context,
            databaseProvider,
            downloadCache,
            upstreamFactory,
            Executors.newFixedThreadPool(1)
        ).also {
            it.y(1)
            it.d(downloadManagerListener)
        }

        downloadManager = mediaPlayer
        return downloadManager
    }

    suspend fun getDownload(id: String?): b3.b_2? = withContext(y0_2.b()) {
        // A null id is looked up as an empty string rather than passed through.
        downloadManager.f().e(id ?: "")
    }

    /**
     * Unlike getDownload, this runs on the caller's thread and matches a null id only against a
     * null request id.
     */
    fun findDownload(id: String?): b3.b_2? =
        downloadManager.e().find {
            it.a.a == id
        }
}
