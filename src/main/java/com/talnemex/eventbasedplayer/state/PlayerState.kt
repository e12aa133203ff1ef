/*
 * Closed set of player states: four singletons and an Error carrying an integer code. Each
 * singleton overrides equals to match any instance of its own type, returns a fixed hash and
 * prints an upper-case name. Error compares and hashes by errorCode alone, so two Error objects
 * with the same code are equal.
 */
package com.talnemex.eventbasedplayer.state

/**
 * Being sealed, all subtypes are declared here, so a when over PlayerState needs no else branch.
 */
sealed class PlayerState {

    object Idle : PlayerState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is Idle
        }

        override fun hashCode(): Int {
            return 764133624
        }

        override fun toString(): String {
            return "IDLE"
        }
    }

    object Loading : PlayerState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is Loading
        }

        override fun hashCode(): Int {
            return -349527688
        }

        override fun toString(): String {
            return "LOADING"
        }
    }

    object Paused : PlayerState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is Paused
        }

        override fun hashCode(): Int {
            return 90922322
        }

        override fun toString(): String {
            return "PAUSED"
        }
    }

    object Playing : PlayerState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is Playing
        }

        override fun hashCode(): Int {
            return -1179742102
        }

        override fun toString(): String {
            return "PLAYING"
        }
    }

    class Error(val errorCode: Int) : PlayerState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Error) return false

            if (errorCode != other.errorCode) return false

            return true
        }

        override fun hashCode(): Int {
            // The code itself serves as the hash, which stays consistent with equals since
            // equality depends only on errorCode.
            return errorCode
        }

        override fun toString(): String {
            return "ERROR(errorCode=$errorCode)"
        }
    }
}
