/*
 * Wraps a cached value with its ETag and timing values.
 */
package com.talnemex.common.cache

data class CachedItem<T>(
    val item: T,
    val eTag: String?,
    val timeMs: Long,
    val livePeriodMs: Long
) {
    val isTimeZero: Boolean
        get() = timeMs == 0L

    /**
     * Expired once currentTime exceeds livePeriodMs, or whenever -1 is passed.
     */
    fun isExpired(currentTime: Long): Boolean =
        livePeriodMs < currentTime || currentTime == -1L
}
