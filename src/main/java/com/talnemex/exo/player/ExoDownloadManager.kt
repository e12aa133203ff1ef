/*
 * Sets up offline downloading for the player package, with a single download cache and database
 * created once per process when the object is first used. The init block opens the download
 * database and a SimpleCache under a "downloads" folder. It puts the folder in the app's external
 * files directory, or the internal files directory when that is unavailable. NoOpCacheEvictor
 * means cached media is never evicted. initDownloadManager must run before getDownload or
 * findDownload, because both read the lateinit downloadManager. ExoMediaPlayer plays stored
 * downloads through downloadCache.
 */
package com.talnemex.exo.player

import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.cache.Cache
import base.AppContextHolder
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager

object ExoDownloadManager {
    private val databaseProvider: DatabaseProvider
    private var downloadDirectory: File
    /**
     * Shared with ExoMediaPlayer, which reads playback data from this cache. Keeping it in one
     * object keeps the cache folder bound to a single SimpleCache instance, which the library
     * requires.
     */
    val downloadCache: Cache

    init {
        val applicationContext = AppContextHolder.get().applicationContext
        databaseProvider = StandaloneDatabaseProvider(applicationContext)
        downloadDirectory = applicationContext.getExternalFilesDir(null)
            ?: applicationContext.filesDir
        downloadCache =
            SimpleCache(
                File(downloadDirectory, "downloads"),
                NoOpCacheEvictor(),
                databaseProvider
            )
    }

    lateinit var downloadManager: DownloadManager
    lateinit var upstreamFactory: HttpDataSource.Factory

    /**
     * Builds the manager on the same database and cache, fetching over the network through a new
     * HTTP factory from ExoMediaPlayer. It runs on a one-thread executor and allows one download
     * at a time. Calling it again replaces the stored manager and factory.
     */
    fun initDownloadManager(downloadManagerListener: DownloadManager.Listener): DownloadManager {
        val context = AppContextHolder.get().applicationContext
        upstreamFactory = ExoMediaPlayer.createDataSourceFactory(context)

        val mediaPlayer = DownloadManager(
            context,
            databaseProvider,
            downloadCache,
            upstreamFactory,
            Executors.newFixedThreadPool(1)
        ).also {
            it.maxParallelDownloads = 1
            it.addListener(downloadManagerListener)
        }

        downloadManager = mediaPlayer
        return downloadManager
    }

    /**
     * Reads the persisted download index on the IO dispatcher because the lookup queries the
     * database; a null id is looked up as an empty id.
     */
    suspend fun getDownload(id: String?): Download? = withContext(Dispatchers.IO) {
        downloadManager.downloadIndex.getDownload(id ?: "")
    }

    /**
     * Searches only the manager's in-memory current download list, without touching the database,
     * so a download outside that list returns null.
     */
    fun findDownload(id: String?): Download? =
        downloadManager.currentDownloads.find {
            it.request.id == id
        }
}
