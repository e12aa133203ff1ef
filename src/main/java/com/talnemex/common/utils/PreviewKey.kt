/*
 * Derives cache keys and countdowns for an image preview from creation times on the
 * elapsedRealtime clock; both countdowns clamp to 0 once due.
 */
package com.talnemex.common.utils

import android.os.SystemClock

internal data class PreviewKey(
    val imageUrl: String,
    val createTime1: Long,
    val createTime2: Long,
    val updateIntervalMs: Long
) {
    val timeUntilStale: Long
        get() {
            val expiredTime = createTime1 + 4 * updateIntervalMs
            val now = SystemClock.elapsedRealtime()
            return if (expiredTime <= now) 0 else (expiredTime - now)
        }

    val hasCreateTime2 get() = createTime2 > 0

    val timeUntilUpdate: Long
        get() {
            // A createTime2 of 0 or less falls back to createTime1, e.g. createTime1 1000 plus
            // interval 500 gives 1500.
            val expiredTime = updateIntervalMs + if (hasCreateTime2) createTime2 else createTime1
            val now = SystemClock.elapsedRealtime()
            return if (expiredTime <= now) 0 else (expiredTime - now)
        }

    fun buildFirstKey(): String{
        return "$imageUrl$createTime1"
    }

    fun buildSecondKey(): String{
        return "$imageUrl$createTime2"
    }
}
