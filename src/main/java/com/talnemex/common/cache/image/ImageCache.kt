/*
 * Keeps a disk cache of images keyed by URL, with a Room table that stores each URL's current file
 * name, fetch time and ETag. Each URL gets one shared flow that first emits the stored file, then
 * revalidates it with conditional HTTP requests and emits a new file URI whenever fresh bytes are
 * saved. A replaced record is kept with a zero timestamp, and a delayed cleanup pass deletes the
 * files of expired records. The map of pending flows is shared with that cleanup so that files of
 * URLs with a flow are spared.
 */
package com.talnemex.common.cache.image

import android.os.SystemClock
import androidx.room.Room
import com.talnemex.common.TvApplication
import com.talnemex.common.api.ApiClient
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.cache.CacheDbManager
import com.talnemex.common.cache.formatDate
import com.talnemex.libokhttp.CacheHelper
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import okhttp3.Request
import okhttp3.ResponseBody

internal object ImageCache {
    /**
     * Because of fallbackToDestructiveMigration, a schema change wipes the table instead of
     * migrating it; the database file sits under the same base directory as the images.
     */
    private val db: ImageCacheDao =
        Room.databaseBuilder(
            TvApplication.instance,
            ImageCacheDatabase::class.java,
            CacheHelper.baseDir.toString() + "/image_cache_database"
        )
            .fallbackToDestructiveMigration()
            .build()
            .getImageDao()

    /**
     * SupervisorJob keeps one failing download or cleanup from cancelling the other coroutines in
     * this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val random = Random(SystemClock.elapsedRealtime())
    private val pendingRequests = ConcurrentHashMap<String, SharedFlow<String>>()
    private val DAY_MS = TimeUnit.DAYS.toMillis(1)
    private val MINUTE_MS = TimeUnit.MINUTES.toMillis(1)
    /**
     * Records fetched more than seven days ago count as expired during cleanup.
     */
    private val MAX_AGE = DAY_MS * 7
    private var cleanupJob: Job? = null

    init {
        startDelayedCleanup()
    }

    @Synchronized
    private fun startDelayedCleanup() {
        // Cancelling the previous job restarts the 10 s delay, so several downloads in quick
        // succession lead to a single cleanup pass.
        cleanupJob?.cancel()
        cleanupJob = scope.launch {
            delay(10000)
            // The cutoff is now minus seven days, and zero-timestamp records always fall below it;
            // a database error gives null and skips the pass.
            runCatching { db.getExpired(CacheDbManager.currentTimeMillis() - MAX_AGE) }
                .getOrNull()
                ?.let { list ->
                    if (list.isNotEmpty()) {
                        if (TvLog.isDebugEnabled()) {
                            TvLog.debugTagged(Log.callerTag(), "[cache][img] cleanup")
                        }
                        list.forEach {
                            // records with a zero timestamp are removed even while their url is still requested
                            if (it.timeMs == 0L || pendingRequests.containsKey(it.url).not()) {
                                runCatching {
                                    resolveFile(it.file).delete()
                                    db.updateFile(url = it.url, file = it.file)
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * The current time is part of the name, so a refetch of the same URL never overwrites the file
     * it replaces.
     */
    private fun buildCacheName(url: String) = "img_${url.hashCode()}_${CacheDbManager.currentTimeMillis()}"

    private fun resolveFile(file: String) = File("${CacheHelper.baseDir}/$file")

    /**
     * SharingStarted.Lazily starts the download loop at the first collector and keeps it running,
     * and replay 1 hands late subscribers the latest URI at once.
     */
    fun getImageFileNameFlow(url: String) = pendingRequests.getOrPut(url) {
        getFlow(url).map { it.buildFileUri() }.shareIn(scope, SharingStarted.Lazily, replay = 1)
    }

    private fun getFlow(url: String): Flow<String> = flow {
        val first = runCatching { db.get(url) }.getOrNull()
        if (first != null) {
            emit(first.file)
            val time = CacheDbManager.currentTimeMillis() - first.timeMs
            // A record fetched 20 h ago waits the remaining 4 h before its first revalidation.
            if (time < DAY_MS) {
                delay(DAY_MS - time)
            }
        }
        var entity = first
        while (currentCoroutineContext().isActive) {
            // A random 0–10 s delay before revalidating a known record spreads the requests apart.
            if (entity != null) delay(random.nextLong(0, 10000))
            try {
                OfflineModeManager.waitFor(true)
                // The timestamp is taken before the download, so it marks when the request
                // started.
                val time = CacheDbManager.currentTimeMillis()
                val (fileName, hash) = downloadImage(url, entity?.timeMs, entity?.tag)
                // A matching ETag means unchanged content: only the timestamp is refreshed, and
                // nothing is emitted.
                if (hash != null && hash == entity?.tag) {
                    if (TvLog.isDebugEnabled()) {
                        TvLog.debugTagged(Log.callerTag(), "[cache][img] $url is not modified")
                    }
                    entity = entity?.copy(timeMs = time)
                    db.insert(entity!!)
                } else if (fileName != null) {
                    // the previous record is kept with a zero timestamp, which marks it for cleanup
                    val oldEntity = entity?.copy(timeMs = 0)
                    entity = ImageEntity(
                        url = url,
                        file = fileName,
                        timeMs = time,
                        tag = hash
                    )
                    db.insert(entity)
                    if (oldEntity != null) {
                        db.insert(oldEntity)
                    }
                    emit(fileName)
                    // Restarting cleanup lets the zero-stamped previous file be deleted about 10 s
                    // later.
                    startDelayedCleanup()
                }
            } catch (ce: CancellationException) {
                break
            } catch (e: Throwable) {
                Log.logError(e) { "[cache][img] $url error $e" }
            }
            // With nothing cached the download is retried after a minute; otherwise the next check
            // comes after a day.
            delay(if (entity == null) MINUTE_MS else DAY_MS)
        }
    }

    private fun String.buildFileUri() = "file://${CacheHelper.baseDir}/$this"

    @Throws(IOException::class)
    private fun downloadImage(
        url: String,
        timeMs: Long?,
        tag: String?
    ): Pair<String?, String?> {
        val request = Request.Builder()
            .url(url)
            .apply {
                // The stored ETag and fetch time make the request conditional, so the server can
                // answer 304.
                if (tag != null) addHeader("If-None-Match", tag)
                if (timeMs != null) addHeader("If-Modified-Since", formatDate(timeMs))
            }
            .build()
        return ApiClient.baseClient.newCall(request).execute().use {
            when (it.code) {
                // A 304 returns no file name but the old tag, which getFlow treats as not modified
                // when a record exists.
                HttpURLConnection.HTTP_NOT_MODIFIED -> null to tag
                in 200..299 -> {
                    val hash = it.headers["ETag"]
                    // A 200 response carrying the same ETag is handled like a 304, and nothing is
                    // written.
                    if (hash != null && hash == tag) {
                        null to tag
                    } else {
                        val fileName = buildCacheName(url)
                        val file = resolveFile(fileName)
                        runCatching {
                            writeBodyToFile(it.body!!, file)
                        }.onFailure {
                            // The partial file is removed, and error throws an
                            // IllegalStateException that getFlow logs.
                            file.delete()
                            error("can`t save file: $it")
                        }
                        fileName to hash
                    }
                }
                else -> error("loading image with http code: ${it.code}")
            }
        }
    }

    private fun writeBodyToFile(body: ResponseBody, file: File) {
        BufferedInputStream(body.byteStream()).use { input ->
            FileOutputStream(file).use { out ->
                val data = ByteArray(10000)
                var count: Int
                // read returns -1 at end of stream, which stops the copy.
                while (input.read(data).also { count = it } >= 0) {
                    out.write(data, 0, count)
                }
            }
        }
    }

    /**
     * The flow is collected on IO and each URI is delivered on the main thread; cancelling the
     * returned Job stops only this delivery, not the shared flow.
     */
    fun runImageTask(url: String, onLoaded: (String) -> Unit): Job = scope.launch {
        getImageFileNameFlow(url).collect { fileName ->
            withContext(Dispatchers.Main) {
                onLoaded(fileName)
            }
        }
    }
}
