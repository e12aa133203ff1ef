/*
 * Wraps a byte count and renders it in decimal (1000-based) units, choosing GB, MB or KB.
 * Instances come only from the companion factories, and equality depends on the byte count alone.
 */
package com.talnemex.common.offline

import android.content.res.Resources
import com.talnemex.common.StringResources

class DownloadSize private constructor(val bytes: Long) {

    /**
     * Each conversion is computed on first access and then kept.
     */
    val kilobytes: Long by lazy {
        bytes / 1000
    }

    val megabytes: Float by lazy {
        bytes / 1000_000f
    }

    val gigabytes: Float by lazy {
        bytes / 1000_000_000.toFloat()
    }

    /**
     * Non-positive sizes give null. Exactly 1 GB computes to 1.0, which is not above 1, so it
     * shows as 1000 MB; 500 bytes shows as 0 KB.
     */
    fun formatSize(res: Resources): String? {
        return if (bytes <= 0) {
            null
        } else {
            when {
                gigabytes > 1 -> res.getString(StringResources.sizeGb, gigabytes)
                megabytes > 1 -> res.getString(StringResources.sizeMb, megabytes)
                else -> res.getString(StringResources.sizeKb, kilobytes)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadSize) return false
        return bytes == other.bytes
    }

    override fun hashCode(): Int {
        return bytes.hashCode()
    }

    override fun toString(): String {
        return "DownloadSize(bytes=$bytes)"
    }

    companion object {
        fun fromBytes(size: Long) = DownloadSize(size)

        /**
         * Megabytes here are decimal: 5 gives 5,000,000 bytes.
         */
        fun fromMegabytes(size: Long) = DownloadSize(size * 1000_000)
    }
}
