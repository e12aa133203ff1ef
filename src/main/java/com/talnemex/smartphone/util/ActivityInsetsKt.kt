/*
 * Runs a block and, when the activity is MainActivity, reads the light status bar flag, the light
 * navigation bar flag and the system bars behavior from its insets controller first, then writes
 * them back afterwards. Any other activity just runs the block.
 */
package com.talnemex.smartphone.util

import android.app.Activity
import android.os.Build
import com.talnemex.smartphone.screens.main.MainActivity

// Restores the system bar appearance that the block may change.
inline fun Activity.runPreservingInsets(block: () -> Unit) {
    if (this is MainActivity) {
        val insets = insetsController
        val wasAppearanceLightStatusBars = insets.isAppearanceLightStatusBars
        val wasAppearanceLightNavigationBars = insets.isAppearanceLightNavigationBars
        val wasSystemBarsBehavior = insets.systemBarsBehavior
        block()
        insets.isAppearanceLightStatusBars = wasAppearanceLightStatusBars
        insets.isAppearanceLightNavigationBars = wasAppearanceLightNavigationBars
        // The behavior value is written back only on API 30 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insets.systemBarsBehavior = wasSystemBarsBehavior
        }
    } else {
        block()
    }
}
