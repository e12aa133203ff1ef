/*
 * Tracks one PreviewKey per image URL; each key holds two creation times, and buildFirstKey and
 * buildSecondKey turn them into the keys of two thumbnails in a dedicated Coil memory cache.
 * acquire, touch and expire rotate those times and evict the cached image of any slot they drop.
 * Each of them stores the new key in previewKeys and calls scheduleCleanUp. That call keeps one
 * background job, which evicts keys whose timeUntilStale is 0 and then reschedules itself. The
 * public mutators and the eviction pass are synchronized on the object, so access to previewKeys
 * and cleanupJob is serialized.
 */
package com.talnemex.common.utils

import android.os.SystemClock
import base.AppContextHolder
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps preview thumbnails in a dedicated memory cache and evicts stale ones
 */
internal object PreviewCache {
    /**
     * Requests through this loader are kept in its memory cache under their keys. The cache is
     * sized with maxSizePercent 1.0.
     */
    private val loaderLazy = lazy {
        val context = AppContextHolder.get()
        ImageLoader.Builder(context)
            .memoryCache {
                MemoryCache.Builder(context)
                    .maxSizePercent(1.0)
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .build()
    }

    private var cleanupJob: Job? = null
    private val previewKeys = hashMapOf<String, PreviewKey>()

    @Synchronized
    private fun evictExpired() {
        // Iterates over a copy of the key set so entries can be removed during the loop.
        previewKeys.keys.toList().forEach {
            val key = previewKeys.getValue(it)
            val timeUntilStale = key.timeUntilStale
            if (timeUntilStale == 0L) {
                evictFromMemory(key.buildFirstKey())
                evictFromMemory(key.buildSecondKey())
                previewKeys.remove(it)
            }
        }
        // The pass runs inside the job it would check, and that job is still active, so without
        // this reset scheduleCleanUp would return without scheduling the next pass.
        cleanupJob = null
        scheduleCleanUp()
    }

    private fun scheduleCleanUp() {
        if (cleanupJob?.isActive == true) return

        // The job wakes one second after the soonest staleness, so 4000 ms left gives a 5000 ms
        // delay.
        val earliestStale = previewKeys.values.minOfOrNull { it.timeUntilStale }
        if (earliestStale == null) {
            // With no tracked previews left, every entry of this dedicated cache is dropped.
            getLoader().memoryCache?.clear()
        } else {
            val cleanupPeriod = earliestStale + 1000L
            cleanupJob = GlobalScope.launch(Dispatchers.Default) {
                delay(cleanupPeriod)
                evictExpired()
            }
        }
    }

    /**
     * Evicts the first image and shifts the second time into the first one when [isPrimary],
     * otherwise evicts the second image and restarts the second time
     */
    @Synchronized
    fun expire(
        previewKey: PreviewKey,
        isPrimary: Boolean
    ): PreviewKey {
        val newKey = if (isPrimary) {
            evictFromMemory(previewKey.buildFirstKey())
            previewKey.copy(createTime1 = previewKey.createTime2, createTime2 = 0L)
        } else {
            evictFromMemory(previewKey.buildSecondKey())
            previewKey.copy(createTime2 = SystemClock.elapsedRealtime())
        }
        previewKeys[previewKey.imageUrl] = newKey
        scheduleCleanUp()
        return newKey
    }

    /**
     * Returns the key for [imageUrl], creating it or moving its times forward when a new preview is requested
     */
    @Synchronized
    fun acquire(imageUrl: String, staleDelay: Long): PreviewKey {
        var key = previewKeys[imageUrl]
        val currentTime = SystemClock.elapsedRealtime()

        if (key == null) {
            key = PreviewKey(
                imageUrl = imageUrl,
                createTime1 = currentTime,
                createTime2 = 0L,
                updateIntervalMs = staleDelay
            )
        } else if (key.hasCreateTime2) {
            // With staleDelay 1000, a first time older than 3000 ms or a second time older than
            // 2000 ms counts as outdated; both images are then evicted and the key restarts at the
            // current time.
            val isFirstOutdated = key.createTime1 + 3 * staleDelay < currentTime
            val isSecondOutdated = key.createTime2 + 2 * staleDelay < currentTime

            if (isFirstOutdated || isSecondOutdated) {
                evictFromMemory(key.buildFirstKey())
                evictFromMemory(key.buildSecondKey())
                key = key.copy(createTime1 = currentTime, createTime2 = 0L)

            } else {
                // If neither time is outdated, only the first image goes and the second time moves
                // into the first slot.
                evictFromMemory(key.buildFirstKey())
                key = key.copy(createTime1 = key.createTime2, createTime2 = 0L)
            }
        }
        previewKeys[imageUrl] = key
        scheduleCleanUp()
        return key
    }

    /**
     * Updates the times of the key when it is shown
     */
    @Synchronized
    fun touch(previewKey: PreviewKey): PreviewKey {
        // A stale key drops both images and restarts. If hasCreateTime2 is true, the slots rotate
        // and the second time restarts at now. Otherwise only a second time is started.
        val newKey: PreviewKey =
            if (previewKey.timeUntilStale == 0L) {
                evictFromMemory(previewKey.buildFirstKey())
                evictFromMemory(previewKey.buildSecondKey())
                previewKey.copy(createTime1 = SystemClock.elapsedRealtime(), createTime2 = 0L)
            } else if (previewKey.hasCreateTime2) {
                evictFromMemory(previewKey.buildFirstKey())
                previewKey.copy(
                    createTime1 = previewKey.createTime2,
                    createTime2 = SystemClock.elapsedRealtime()
                )
            } else {
                previewKey.copy(createTime2 = SystemClock.elapsedRealtime())
            }
        previewKeys[previewKey.imageUrl] = newKey
        scheduleCleanUp()
        return newKey
    }

    private fun evictFromMemory(key: String) {
        getLoader().memoryCache?.apply {
            remove(MemoryCache.Key(key))
        }
    }

    fun getLoader(): ImageLoader = loaderLazy.value
}
