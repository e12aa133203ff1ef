/*
 * Turns player state changes into screen lock and unlock actions. onStateChanged compares the
 * locked Hidden state with the previous one and acts only when that changes. Locking sends an
 * analytics action, shows a touch blocker where supported, shows a message and forces landscape
 * through the callback. Unlocking reverses these steps.
 */
package com.talnemex.smartphone.features.player.helpers

import resources.StringRes
import android.app.Activity
import com.talnemex.analytics.AnalyticsSender
import player.overlay.PlayerState

class ScreenLockHelper(
    private val activity: Activity,
    private val forceLockLandscape: () -> Unit,
    private val disableForceLock: () -> Unit,
    private val showMessage: (String, Int) -> Unit
) {
    /**
     * Created on first lock. It is null when TouchBlocker.isBlockerSupported rejects the activity,
     * and lock and unlock then skip the blocker.
     */
    private val hardwareKeysLocker: TouchBlocker? by lazy {
        if (TouchBlocker.isBlockerSupported(activity)) TouchBlocker() else null
    }
    /**
     * Guards both transitions, so a repeated lock or unlock does not resend analytics or show the
     * message again.
     */
    private var isLocked = false

    private fun lockScreen() {
        if (!isLocked) {
            AnalyticsSender.sendAction("Player", "Lock screen", "", 0L)
            isLocked = true
            hardwareKeysLocker?.show(activity)
            showMessage(activity.getString(StringRes.player_screen_locked), 0)
            forceLockLandscape()
        }
    }

    private fun unlockScreen(): Boolean {
        if (isLocked) {
            isLocked = false
            hardwareKeysLocker?.dismiss()
            showMessage(activity.getString(StringRes.player_screen_unlocked), 0)
            disableForceLock()
            return true
        }
        return false
    }

    private var lastLockState: PlayerState.Hidden? = null
    fun onStateChanged(state: PlayerState) {
        // Only a Hidden state with isLocked set counts as locked; every other state maps to null.
        val controlsLockState = (state as? PlayerState.Hidden)?.takeIf { it.isLocked }
        when {
            lastLockState != null && controlsLockState == null -> {
                unlockScreen()
            }

            lastLockState == null && controlsLockState != null -> {
                lockScreen()
            }
        }
        // Stored on every call so the next call can see the change. When null-ness is the same on
        // both sides, neither branch runs.
        lastLockState = controlsLockState
    }
}
