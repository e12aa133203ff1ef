/*
 * Holds the figures for one storage volume: its path, its kind, its free and total space, and how
 * much of it the app's downloads occupy. Equality and hashing cover all five fields. Each Type
 * supplies the string resource used as its label.
 */
package com.talnemex.common.offline

import androidx.annotation.StringRes
import com.talnemex.common.StringResources

class StorageInfo(
    val path: String,
    val type: Type,
    val freeBytes: Long,
    val totalBytes: Long,
    val usedByAppBytes: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageInfo) return false
        if (path != other.path) return false
        if (type != other.type) return false
        if (freeBytes != other.freeBytes) return false
        if (totalBytes != other.totalBytes) return false
        if (usedByAppBytes != other.usedByAppBytes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + freeBytes.hashCode()
        result = 31 * result + totalBytes.hashCode()
        result = 31 * result + usedByAppBytes.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorageInfo(path=$path, type=$type, freeBytes=$freeBytes, totalBytes=$totalBytes, usedByAppBytes=$usedByAppBytes)"
    }

    /**
     * Each constant overrides getLabelRes, so a new constant must supply its own label.
     */
    enum class Type {
        INTERNAL {
            override fun getLabelRes() = StringResources.storageInternal
        },

        EXTERNAL {
            override fun getLabelRes() = StringResources.storageExternal
        },

        SD {
            override fun getLabelRes() = StringResources.storageSdCard
        };

        @StringRes
        abstract fun getLabelRes(): Int
    }
}
