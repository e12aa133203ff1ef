/*
 * Picks a screen density from the display's pixel height and returns a context whose configuration
 * uses that density. It first logs the current display metrics. It then maps the height to one of
 * three density buckets. When the configuration already has that density, the input context is
 * returned unchanged. Otherwise a new Configuration carries the target density and rescaled dp
 * sizes, and is wrapped through createConfigurationContext.
 */
package com.talnemex.common.context

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.talnemex.utils.TvLog

object TvDensityConverter {
    @JvmStatic
    fun applyTargetDensity(context: Context): Context {
        // These are read-only debug logs of the metrics that the height check below relies on.
        with(context.resources.displayMetrics) {
            TvLog.debugTagged("TvDensityConverter", "density = ${density}")
            TvLog.debugTagged("TvDensityConverter", "densityDpi = ${densityDpi}")
            TvLog.debugTagged("TvDensityConverter", "heightPixels = ${heightPixels}")
            TvLog.debugTagged("TvDensityConverter", "scaledDensity = ${scaledDensity}")
            TvLog.debugTagged("TvDensityConverter", "widthPixels = ${widthPixels}")
            TvLog.debugTagged("TvDensityConverter", "xdpi = ${xdpi}")
            TvLog.debugTagged("TvDensityConverter", "ydpi = ${ydpi}")
        }

        // Target density is chosen from the screen height in pixels
        val targetDensityDpi = when (context.resources.displayMetrics.heightPixels) {
            in 0..720 -> DisplayMetrics.DENSITY_TV
            in 721..1080 -> DisplayMetrics.DENSITY_XHIGH
            else -> DisplayMetrics.DENSITY_XXXHIGH
        }
        val config = context.resources.configuration
        // For example, a height of 1080 selects DENSITY_XHIGH (320). If the configuration is
        // already at 320, no new context is built.
        return if (config.densityDpi != targetDensityDpi) {
            TvLog.debugTagged("TvDensityConverter", "Applying target density=$targetDensityDpi was ${config.densityDpi}")
            // The Configuration starts blank, so only the fields set here take part in the
            // override that createConfigurationContext applies.
            Configuration().apply {
                densityDpi = targetDensityDpi
                // Rescales dp sizes so the pixel size stays fixed, e.g. 960 dp at 320 dpi becomes
                // 960 * 320 / 640 = 480 dp at 640 dpi.
                screenWidthDp = config.screenWidthDp * config.densityDpi / targetDensityDpi
                // Integer division truncates, so 541 dp at 320 dpi scaled to 640 dpi gives 270,
                // not 270.5.
                screenHeightDp = config.screenHeightDp * config.densityDpi / targetDensityDpi
                // For a 960 by 540 dp result this gives 540.
                smallestScreenWidthDp = screenWidthDp.coerceAtMost(screenHeightDp)
            }.let { newConfig ->
                context.createConfigurationContext(newConfig)
            }
        } else {
            context
        }
    }
}
