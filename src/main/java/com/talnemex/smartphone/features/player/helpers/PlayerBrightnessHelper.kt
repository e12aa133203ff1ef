/*
 * Keeps a player-only screen brightness on the current activity's window. In manual mode,
 * adjustBrightness moves a stored override and applies it at once. Outside manual mode, the window
 * gets BRIGHTNESS_OVERRIDE_NONE, so the system brightness is used. The activity comes from
 * ActivityHolder in attachActivity and is held only weakly, and every change is dropped while no
 * activity is attached.
 */
package com.talnemex.smartphone.features.player.helpers

import app.lifecycle.ActivityHolder
import android.app.Activity
import android.provider.Settings
import android.view.WindowManager
import com.talnemex.common.TvApplication
import com.talnemex.smartphone.util.runPreservingInsets
import java.lang.ref.WeakReference

class PlayerBrightnessHelper {
    private var activityRef: WeakReference<Activity>? = null
    private var overrideBrightness: Float? = null
    private var isManual = false

    val currentOverrideBrightness: Float?
        get() = overrideBrightness

    /**
     * A negative value means the window has no override, so returning null lets the caller fall
     * back to the system setting.
     */
    private fun readWindowBrightness(activity: Activity): Float? =
        activity.window.attributes.screenBrightness.takeIf { it >= 0.0f }

    private fun readSystemBrightness(): Float? =
        runCatching {
            val raw = Settings.System.getInt(
                TvApplication.instance.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
            // The setting is on a 0..255 scale, so 128 becomes about 0.502 on the window's 0..1
            // scale. Any failure, such as a missing setting, gives null.
            raw / 255f
        }.getOrNull()

    private fun currentBrightness(): Float? {
        val activity = activityRef?.get() ?: return null
        return readWindowBrightness(activity) ?: readSystemBrightness()
    }

    private fun applyActivityBrightness(brightness: Float) {
        val activity = activityRef?.get() ?: return
        activity.runPreservingInsets {
            val attrs = activity.window.attributes
            // runPreservingInsets wraps the write, and an unchanged value skips it.
            if (attrs.screenBrightness != brightness) {
                attrs.screenBrightness = brightness
                activity.window.attributes = attrs
            }
        }
    }

    private fun applyStoredBrightness() {
        val overrideValue = overrideBrightness
        // The override value is kept even when manual mode is off, so turning manual mode back on
        // restores it.
        val brightnessToApply = when {
            overrideValue == null -> WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            isManual -> overrideValue
            else -> WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
        applyActivityBrightness(brightnessToApply)
    }

    fun adjustBrightness(delta: Float) {
        if (isManual) {
            // Starts from the stored override, then the window value, then the system value. If
            // none of these is available, the call does nothing.
            val current = overrideBrightness ?: currentBrightness() ?: return
            // The floor keeps the screen from going fully dark. For example, 0.05 with a delta of
            // -0.1 gives 0.02.
            val newValue = (current + delta).coerceIn(0.02f, 1.0f)
            overrideBrightness = newValue
            applyActivityBrightness(newValue)
        }
    }

    fun attachActivity() {
        activityRef = ActivityHolder.currentActivity()?.let { WeakReference(it) }
        applyStoredBrightness()
    }

    fun setManualMode(manual: Boolean) {
        isManual = manual
        applyStoredBrightness()
    }

    fun detachActivity() {
        // The stored override survives detaching and is applied again by the next attachActivity.
        activityRef = null
    }

    companion object
}
