package com.talnemex.common.cache

import android.os.Parcelable
import androidx.room.Room
import com.talnemex.common.configs.FileCacheUtils
import com.talnemex.utils.Log
import com.talnemex.common.TvApplication
import com.talnemex.libokhttp.CacheHelper
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CacheDbManager {
    val instance: CacheDbManager get() = this

    private val gmtZone = TimeZone.getTimeZone("GMT")
    private val app = TvApplication.instance

    /**
     * The database file sits under the shared cache base directory, so it follows wherever that
     * directory is placed. The fallbackToDestructiveMigration() call is applied before build().
     */
    private val dao: CacheDao =
        Room
            .databaseBuilder(
                app,
                CacheDatabase::class.java,
                "${CacheHelper.baseDir}/cache_database",
            ).fallbackToDestructiveMigration()
            .build()
            .cacheDao()

    init {
        // Shortly after startup, drop cache entries older than 21 days; failures are ignored.
        GlobalScope.launch(Dispatchers.IO) {
            // Waiting five seconds keeps the cleanup off the startup path; the database is built
            // when this object first loads.
            delay(5000)
            val now = currentTimeMillis()
            // 21 days is 1,814,400,000 ms, so entries stamped before now minus that value are
            // removed.
            val timeToDelete = TimeUnit.DAYS.toMillis(21)
            runCatching {
                getDao().deleteOlderThan(now - timeToDelete)
            }
        }
    }

    suspend fun <T : Any> clearTable(clazz: Class<T>) {
        // Rows are keyed by the class's simple name, so two classes with the same simple name
        // share one key.
        val cacheKey = clazz.simpleName
        dao.delete(cacheKey)
    }

    fun getDao(): CacheDao = dao

    /**
     * Runs a database call; any failure gives null.
     */
    suspend fun <R> safeCall(block: suspend CacheDbManager.() -> R?): R? =
        runCatching { block() }.getOrNull()

    /**
     * Stores the item under id and its class's simple name, replacing an older copy.
     */
    suspend fun <T : Parcelable> put(id: String, item: T, timeMs: Long, tag: String?) {
        try {
            dao.insertEntity(CacheEntity(id, item.javaClass.simpleName, timeMs, tag, FileCacheUtils.toBytes(item)))
        } catch (e: Exception) {
            Log.logError(null, CachePutErrorLog(e))
        }
    }

    suspend fun updateTimeAndTag(id: String, type: String, timeMs: Long, tag: String?) {
        try {
            dao.insert(id, type, timeMs, tag)
        } catch (e: Exception) {
            Log.logError(null, CacheUpdateTimeAndTagErrorLog(e))
        }
    }

    suspend fun updateTime(id: String, type: String, timeMs: Long) {
        try {
            dao.update(id, type, timeMs)
        } catch (e: Exception) {
            Log.logError(null, CacheUpdateTimeErrorLog(e))
        }
    }

    /**
     * Millis since epoch do not depend on time zone; GMT only fixes the calendar used.
     */
    fun currentTimeMillis(): Long {
        val cal = GregorianCalendar.getInstance(gmtZone)
        return cal.timeInMillis
    }
}
