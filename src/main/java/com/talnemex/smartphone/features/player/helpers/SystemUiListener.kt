/*
 * Reports whether the navigation bar is hidden by comparing the display size from DisplayUtils
 * with the default display's window metrics. The visibility callback is empty. TouchBlocker uses
 * isNavigationBarHidden to decide where it applies.
 */
package com.talnemex.smartphone.features.player.helpers

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.display.DisplayUtils

class SystemUiListener : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
    }

    companion object {
        // The navigation bar takes the difference between the real display size and the usable one
        private fun hasNavigationBar(context: Context): Boolean {
            val displaySize = DisplayUtils.getDisplaySize(context)
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            val realBottom = displaySize.y
            val realRight = displaySize.x

            // For example, a 1080 x 2340 display size with 1080 x 2214 metrics gives a diffHeight
            // of 126, so a bar is reported. A side bar in landscape shows up in diffWidth instead.
            val diffHeight = realBottom - displayMetrics.heightPixels
            val diffWidth = realRight - displayMetrics.widthPixels
            return diffWidth > 0 || diffHeight > 0
        }

        fun isNavigationBarHidden(context: Context) = !hasNavigationBar(context)
    }
}
