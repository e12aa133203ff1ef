/*
 * Context helpers for reading a color, the screen orientation, and whether the current theme is
 * light.
 */
package com.talnemex.libcommonutils.context

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.talnemex.libcommonutils.theme.readStyledAttribute
import styles.BlockingOverlayHolder

fun Context.resolveThemeColor(@ColorRes colorRes: Int): Int =
    ContextCompat.getColorStateList(this, colorRes)!!.defaultColor

fun Context.isLandscape() =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Reads the first attribute of BlockingOverlayHolder.lightThemeAttrs from the theme and treats an
 * unset value as light (true).
 */
fun Context.isLightTheme() =
    theme.readStyledAttribute(BlockingOverlayHolder.lightThemeAttrs) { it.getBoolean(0, true) }
