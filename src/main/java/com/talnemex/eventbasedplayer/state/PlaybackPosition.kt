/*
 * Models where playback stands as one of three shapes: a live stream that has only a buffered
 * amount, an on-demand item with position and duration, or a timeshifted stream whose position is
 * bounded by maxOffset. Each subtype hand-writes equals, hashCode and toString over its
 * constructor values, so instances holding the same values compare equal. Derived fields are left
 * out of equality because they follow from the compared values.
 */
package com.talnemex.eventbasedplayer.state

import kotlin.math.abs

sealed class PlaybackPosition {

    /**
     * Each subtype fixes this value: false for Live and true for Vod and Timeshift, so a caller
     * can decide whether to offer seeking from the position alone.
     */
    abstract val isSeekable: Boolean

    class Live(
        val bufferedMs: Int,
    ) : PlaybackPosition() {

        override val isSeekable: Boolean = false

        /**
         * Live instances are equal exactly when their bufferedMs match, and hashCode returns that
         * same value, so equal instances hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Live) return false

            if (bufferedMs != other.bufferedMs) return false

            return true
        }

        override fun hashCode(): Int {
            return bufferedMs
        }

        override fun toString(): String {
            return "Live(bufferedMs=$bufferedMs)"
        }
    }

    class Vod(
        val positionMs: Int,
        val durationMs: Int,
        val isPaused: Boolean,
        val chapter: String? = null,
        val marks: List<Float> = emptyList(),
        val bufferedMs: Int = 0,
    ) : PlaybackPosition() {

        /**
         * -1 is the value that marks an unknown position; any other value, including other
         * negatives, counts as a position.
         */
        val hasPosition = positionMs != -1
        override val isSeekable: Boolean = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Vod) return false

            if (positionMs != other.positionMs) return false
            if (durationMs != other.durationMs) return false
            if (isPaused != other.isPaused) return false
            if (chapter != other.chapter) return false
            // marks uses List equality, element by element in order, so the same floats in a
            // different order make two positions unequal.
            if (marks != other.marks) return false
            if (bufferedMs != other.bufferedMs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = positionMs
            result = 31 * result + durationMs
            result = 31 * result + isPaused.hashCode()
            result = 31 * result + (chapter?.hashCode() ?: 0)
            result = 31 * result + marks.hashCode()
            result = 31 * result + bufferedMs
            return result
        }

        override fun toString(): String {
            return "Vod(positionMs=$positionMs, durationMs=$durationMs, isPaused=$isPaused, chapter=$chapter, marks=$marks, bufferedMs=$bufferedMs)"
        }

    }

    class Timeshift(
        val positionMs: Int,
        val maxOffset: Int,
        val isPaused: Boolean,
        val bufferedMs: Int
    ) : PlaybackPosition() {

        /**
         * positionMs may be negative here, and this keeps its magnitude, e.g. -5000 gives 5000.
         */
        val absPositionMs = abs(positionMs)
        val hasPosition = positionMs != -1
        override val isSeekable: Boolean = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Timeshift) return false

            if (positionMs != other.positionMs) return false
            if (maxOffset != other.maxOffset) return false
            if (isPaused != other.isPaused) return false
            if (bufferedMs != other.bufferedMs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = positionMs
            result = 31 * result + maxOffset
            result = 31 * result + isPaused.hashCode()
            result = 31 * result + bufferedMs
            return result
        }

        override fun toString(): String {
            return "Timeshift(positionMs=$positionMs, maxOffset=$maxOffset, isPaused=$isPaused, bufferedMs=$bufferedMs)"
        }
    }
}
