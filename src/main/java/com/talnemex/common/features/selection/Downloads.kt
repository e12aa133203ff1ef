/*
 * A selection group type for downloads, keyed by DownloadsType. Equality and hashing use only
 * type, so two Downloads with the same type compare equal.
 */
package com.talnemex.common.features.selection

class Downloads(
    val type: DownloadsType
) : SelectionType() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Downloads) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "Downloads(type=$type)"
    }


}
