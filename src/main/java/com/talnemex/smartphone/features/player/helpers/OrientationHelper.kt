/*
 * Chooses the activity's requested screen orientation for the player from its screen status, two
 * system rotation settings and a lock held in OrientationLock. setScreenStatus,
 * onOrientationChanged and reapplyOrientation all lead into updateOrientation. That method widens
 * rotation only while the status is EXPANDED and nothing holds a lock; in any other status it
 * drops every lock and returns to the default orientation. forceLockLandscape sets a flag that
 * keeps the expanded view from rotating until disableForceLock clears it. When OrientationLock
 * invokes the unlock callback and either rotation setting is on, the orientation is worked out
 * again one second later.
 */
package com.talnemex.smartphone.features.player.helpers

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.provider.Settings
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.utils.TvLog as LogTv

class OrientationHelper(
    private val activity: Activity,
    keepUnspecified: Boolean,
) {

    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so the
     * delayed re-apply runs on that thread.
     */
    private val handler = Handler()
    /**
     * Set by forceLockLandscape. While it is true, updateOrientation treats the screen as locked
     * and leaves the expanded orientation unchanged.
     */
    private var disableForceLock = false
    /**
     * Applied whenever the player is not expanded and by setDefaultOrientation. keepUnspecified
     * lets the activity fall back to its own or the system default instead of forced portrait.
     */
    private val defaultOrientation = if (keepUnspecified) Orientations.SCREEN_ORIENTATION_UNSPECIFIED.value else Orientations.SCREEN_ORIENTATION_PORTRAIT.value
    private val unlockCallback = OrientationLock.UnlockCallback {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "OrientationUnlockCallback")
        }
        // Re-apply the orientation after a delay when any rotation mode is enabled
        if (isAutoRotateOn() || isUserRotationOn()) {
            // The 1000 ms posts are never removed, so several unlocks in a row each queue their
            // own update.
            handler.postDelayed({ updateOrientation() }, 1000)
        }
    }
    private val orientationLock = OrientationLock(activity, unlockCallback)
    private var enabled = true

    /**
     * With auto-rotate on, the sensor variant allows either landscape direction. With only a user
     * rotation value set, the user variant is used. Otherwise the orientation is fixed landscape.
     */
    private fun getLandscapeOrientation() = when {
        isAutoRotateOn() -> Orientations.SCREEN_ORIENTATION_SENSOR_LANDSCAPE.value
        isUserRotationOn() -> Orientations.SCREEN_ORIENTATION_USER_LANDSCAPE.value
        else -> Orientations.SCREEN_ORIENTATION_LANDSCAPE.value
    }

    private fun getPortraitOrientation() = when {
        isAutoRotateOn() -> Orientations.SCREEN_ORIENTATION_SENSOR_PORTRAIT.value
        isUserRotationOn() -> Orientations.SCREEN_ORIENTATION_USER_PORTRAIT.value
        else -> Orientations.SCREEN_ORIENTATION_PORTRAIT.value
    }

    /**
     * Returns null when neither rotation setting is on, so expanded mode then keeps whatever
     * orientation was already requested.
     */
    private fun getExpandedOrientation(): Int? = when {
        isAutoRotateOn() -> Orientations.SCREEN_ORIENTATION_FULL_SENSOR.value
        isUserRotationOn() -> Orientations.SCREEN_ORIENTATION_FULL_USER.value
        else -> null
    }

    /**
     * A missing setting reads as 0 and counts as off.
     */
    private fun isAutoRotateOn(): Boolean = Settings.System.getInt(
        activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0
    ) == 1

    /**
     * Any stored value counts as on; -1 comes back only when the setting is absent.
     */
    private fun isUserRotationOn(): Boolean = Settings.System.getInt(
        activity.contentResolver, Settings.System.USER_ROTATION, -1
    ) != -1

    /**
     * Starts HIDDEN, so updateOrientation takes the non-expanded branch until setScreenStatus
     * changes the status.
     */
    private var screenStatus = PlayerScreenStatus.HIDDEN

    enum class Orientations(val value: Int) {
        SCREEN_ORIENTATION_UNSET(-2),
        SCREEN_ORIENTATION_UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
        SCREEN_ORIENTATION_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SCREEN_ORIENTATION_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        SCREEN_ORIENTATION_USER(ActivityInfo.SCREEN_ORIENTATION_USER),
        SCREEN_ORIENTATION_BEHIND(ActivityInfo.SCREEN_ORIENTATION_BEHIND),
        SCREEN_ORIENTATION_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
        SCREEN_ORIENTATION_NOSENSOR(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR),
        SCREEN_ORIENTATION_SENSOR_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
        SCREEN_ORIENTATION_SENSOR_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
        SCREEN_ORIENTATION_REVERSE_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
        SCREEN_ORIENTATION_REVERSE_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT),
        SCREEN_ORIENTATION_FULL_SENSOR(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR),
        SCREEN_ORIENTATION_USER_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE),
        SCREEN_ORIENTATION_USER_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT),
        SCREEN_ORIENTATION_FULL_USER(ActivityInfo.SCREEN_ORIENTATION_FULL_USER),
        SCREEN_ORIENTATION_LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED)
    }

    private fun setOrientation(orientation: Int) {
        if (LogTv.isLoggable()) {
            // find returns the first constant with a matching value, and the name is null for a
            // value outside this enum.
            LogTv.d(TAG, "setOrientation: ${Orientations.values().find { it.value == orientation }?.name} ")
        }
        // Writes only when the value differs, so repeated updates with the same result leave the
        // activity untouched.
        if (activity.requestedOrientation != orientation) {
            activity.requestedOrientation = orientation
        }
    }

    private fun updateOrientation() {
        val isNotLocked = !disableForceLock && !orientationLock.isLocked()
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "updateOrientation: isNotLocked = $isNotLocked")
        }
        if (screenStatus == PlayerScreenStatus.EXPANDED) {
            if (isNotLocked) {
                getExpandedOrientation()?.let { setOrientation(it) }
            }
        } else {
            // disableForceLock calls back into updateOrientation only when the flag was set. That
            // nested call sees the flag already false and runs this branch once more, so the
            // recursion stops after one level.
            disableForceLock()
            resetOrientationLock()
            setOrientation(defaultOrientation)
        }
    }

    fun disableForceLock() {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "disableForceLock")
        }
        // When no force lock is active, this call only logs and changes nothing.
        if (disableForceLock) {
            disableForceLock = false
            resetOrientationLock()
            updateOrientation()
        }
    }

    /**
     * Releases any OrientationLock and writes user landscape directly, skipping setOrientation's
     * equality check. The flag then stops later expanded updates from widening rotation.
     */
    fun forceLockLandscape() {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "forceLockLandscape")
        }
        resetOrientationLock()
        disableForceLock = true
        activity.requestedOrientation = Orientations.SCREEN_ORIENTATION_USER_LANDSCAPE.value
    }

    /**
     * Locks the screen in landscape mode
     */
    fun lockLandscape() {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "lockLandscape")
        }
        // The lock is recorded in OrientationLock, and updateOrientation checks its isLocked()
        // before widening rotation in expanded mode.
        orientationLock.lockLandscape()
        setOrientation(getLandscapeOrientation())
    }

    /**
     * Locks the screen in portrait mode
     */
    fun lockPortrait() {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "lockPortrait")
        }
        orientationLock.lockPortrait()
        setOrientation(getPortraitOrientation())
    }

    /**
     * Resets the orientation lock and reapplies the actual orientation
     */
    fun reapplyOrientation() {
        resetOrientationLock()
        updateOrientation()
    }

    /**
     * Releases the OrientationLock but, unlike the non-expanded branch of updateOrientation,
     * leaves the force-lock flag as it is.
     */
    fun setDefaultOrientation() {
        if (LogTv.isLoggable()) {
            LogTv.d(TAG, "setDefaultOrientation")
        }
        orientationLock.releaseLock()
        setOrientation(defaultOrientation)
    }

    fun setScreenStatus(screenStatus: PlayerScreenStatus) {
        // The status must be stored before updateOrientation runs, because that method branches on
        // it.
        this.screenStatus = screenStatus
        updateOrientation()
    }

    private fun resetOrientationLock() {
        orientationLock.releaseLock()
    }

    fun onOrientationChanged() {
        updateOrientation()
    }

    companion object {
        private const val TAG = "OrientationHelper"
    }
}
