/*
 * Shows a Compose debug menu widget inside the MDC theme and closes the activity when the widget
 * fires one of its callbacks. The navigation and dismiss callbacks return result code 123 with an
 * "action" extra: 1 plus a "destination" for navigation, 0 for dismissal. The close callback
 * finishes without setting a result. All three paths turn off the closing animation before
 * finish(). The widget also receives shake-mode parameters read from shared preferences.
 */
package com.talnemex.smartphone.screens.debugmenu

import android.content.Intent
import android.os.Build
import android.os.Bundle
import resources.ViewIds
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.smartphone.screens.debugmenu.fontsmenu.FontsMenuDraggableWidget
import com.talnemex.tools.preferences.SharedPreferencesHolder

class DebugMenuActivity : AppCompatActivity() {

    private fun disableActivityTransition() {
        // overrideActivityTransition exists only from API 34, so older versions fall back to the
        // deprecated call; both pass zero animations.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    private fun getShakeModeParams(): String? {
        // Yields null when the key was never stored, and that null goes straight to the widget.
        return SharedPreferencesHolder.getInstance().getSharedPreferences()
            .getString("debug_shake_mode_params", null)
    }

    // Result action 1: open the given destination.
    private fun finishWithDestination(destination: Int) {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra("action", 1)
            putExtra("destination", destination)
        }
        // The result has to be set before finish() so the caller receives this intent.
        setResult(123, intent)
        disableActivityTransition()
        finish()
    }

    // Result action 0: dismiss the debug menu.
    private fun finishWithDismiss() {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra("action", 0)
        }
        setResult(123, intent)
        disableActivityTransition()
        finish()
    }

    /**
     * No setResult here, so the caller gets RESULT_CANCELED with no data.
     */
    private fun finishActivity() {
        disableActivityTransition()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MdcTheme {
                // The arguments are positional (close, primary destination, shake params, dismiss,
                // secondary destination) and must match the widget's parameter order.
                FontsMenuDraggableWidget(
                    { finishActivity() },
                    { finishWithDestination(ViewIds.primaryDestination) },
                    getShakeModeParams(),
                    { finishWithDismiss() },
                    { finishWithDestination(ViewIds.secondaryDestination) }
                )
            }
        }
    }

    companion object
}
