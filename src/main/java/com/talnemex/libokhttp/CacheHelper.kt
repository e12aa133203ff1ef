package com.talnemex.libokhttp

import android.os.Build
import android.os.StatFs
import base.AppContextHolder
import config.ApiConfigProvider
import config.BlockingOverlayHolder
import java.io.File

internal object CacheHelper {
    private const val APP_CACHE_PREFIX = "appcache_"
    private const val MIN_CACHE_SIZE = 5_000_000L
    private const val MAX_CACHE_DEFAULT_SIZE = 50_000_000L

    private val defaultDir by lazy {
        val context = AppContextHolder.get().applicationContext
        val appCacheDir = context.filesDir
        // The suffix changes whenever the build fingerprint, the overlay string or the API root
        // URL changes, so each such combination gets its own directory.
        val appCacheName = APP_CACHE_PREFIX + Integer.toHexString(
            Build.FINGERPRINT.hashCode() +
                    context.getString(BlockingOverlayHolder.resId)
                        .hashCode() +
                    ApiConfigProvider.apiRootUrl.value.hashCode()
        )
        // Cache dirs with another name are left from other builds or configurations
        File(appCacheDir, "").list()?.forEach {
            // Only directories with the prefix are touched; other files under filesDir are kept.
            if (it.startsWith(APP_CACHE_PREFIX) && it != appCacheName) {
                // A failed delete is ignored so startup does not fail; the leftover is retried on
                // the next first access.
                runCatching { File(appCacheDir, it).deleteRecursively() }
            }
        }
        File(appCacheDir, appCacheName)
    }

    /**
     * Returns the cache size by the rule:
     * - max value is 2% of total space but not more than 50MB
     * - if that value less than 5MB, returns 5MB
     */
    @JvmStatic
    fun availableCacheSize(dir: File) = runCatching {
        // If StatFs fails, 5MB is used. Example: 32GB total gives 640MB, which is capped at 50MB.
        val stat = StatFs(dir.absolutePath)
        (stat.blockCount * stat.blockSize.toLong()) / 50
    }.getOrDefault(MIN_CACHE_SIZE)
        .coerceAtMost(MAX_CACHE_DEFAULT_SIZE) // Not more than 50Mb
        .coerceAtLeast(MIN_CACHE_SIZE)

    fun subDir(name: String): File =
        File(baseDir, name).also {
            // Created on every lookup, so a directory removed at runtime comes back on the next
            // call.
            if (!it.exists()) it.mkdirs()
        }

    @JvmStatic
    fun defaultCacheDir() =
        subDir("default-cache")

    fun apiClientCacheDir() =
        subDir("apiclient-cache")

    val baseDir: File get() = defaultDir
}
