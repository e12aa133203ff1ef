/*
 * Describes the player's coarse lifecycle as one of three states: Active carrying a PlaybackState,
 * Idle with an optional error code, or Loading. Active and Idle compare by their single value, and
 * Loading is one shared instance.
 */
package com.talnemex.eventbasedplayer.state

sealed class PlayerState2 {

    class Active(
        val playbackState: PlaybackState,
    ) : PlayerState2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Active) return false

            if (playbackState != other.playbackState) return false

            return true
        }

        override fun hashCode(): Int {
            return playbackState.hashCode()
        }

        override fun toString(): String {
            return "Active(playbackState=$playbackState)"
        }

    }

    class Idle(
        val errorCode: Int? = null,
    ) : PlayerState2() {
        /**
         * Any non-null code, zero included, counts as an error; the default null means a plain
         * idle state.
         */
        val hasError = errorCode != null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Idle) return false

            if (errorCode != other.errorCode) return false

            return true
        }

        override fun hashCode(): Int {
            return errorCode?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Idle(errorCode=$errorCode)"
        }
    }

    data object Loading : PlayerState2()
}
