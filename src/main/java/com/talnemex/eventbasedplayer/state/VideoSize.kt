/*
 * Holds a video's pixel dimensions as a value type whose equality and hash depend only on width
 * and height, so two sizes with the same dimensions compare equal.
 */
package com.talnemex.eventbasedplayer.state

class VideoSize(
    val width: Int,
    val height: Int,
) {
    private val valid = width > 0 && height > 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSize) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

}
