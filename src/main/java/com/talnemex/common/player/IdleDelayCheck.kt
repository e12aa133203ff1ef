package com.talnemex.common.player

import kotlinx.coroutines.delay

/**
 * When idle, waits 3 seconds and returns true; otherwise returns false at once.
 */
internal class IdleDelayCheck(private val isIdle: Boolean) {
    /**
     * Cancelling during the 3-second wait throws instead of returning.
     */
    suspend operator fun invoke(): Boolean {
        if (isIdle) {
            delay(3000)
            return true
        }
        return false
    }
}
