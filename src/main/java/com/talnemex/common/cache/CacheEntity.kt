/*
 * Holds one stored cache record: id, type, a millisecond timestamp, an optional tag and the
 * payload as raw bytes.
 */
package com.talnemex.common.cache

data class CacheEntity (
    val id: String,
    val type: String,
    val timeMs: Long,
    val tag: String?,
    val item: ByteArray
) {
    /**
     * Compares item by content, because a data class would otherwise compare the ByteArray by
     * reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CacheEntity

        if (id != other.id) return false
        if (type != other.type) return false
        if (timeMs != other.timeMs) return false
        if (tag != other.tag) return false
        if (!item.contentEquals(other.item)) return false

        return true
    }

    /**
     * Hashes item by content so that records equal under equals share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + timeMs.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + item.contentHashCode()
        return result
    }

}
