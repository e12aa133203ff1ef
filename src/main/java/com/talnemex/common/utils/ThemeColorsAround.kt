package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * The theme's content colours at Material's three emphasis levels (high 87%, medium 60%, disabled 38%), as
 * the UI kit demo's colour table lists them.
 */
private const val HIGH_ALPHA = 0.87f
private const val MEDIUM_ALPHA = 0.6f
private const val DISABLED_ALPHA = 0.38f

val Colors.onPrimaryHigh: Color get() = onPrimary.copy(alpha = HIGH_ALPHA)
val Colors.onPrimaryMedium: Color get() = onPrimary.copy(alpha = MEDIUM_ALPHA)
val Colors.onPrimaryDisabled: Color get() = onPrimary.copy(alpha = DISABLED_ALPHA)
val Colors.onBackgroundHigh: Color get() = onBackground.copy(alpha = HIGH_ALPHA)
val Colors.onBackgroundMedium: Color get() = onBackground.copy(alpha = MEDIUM_ALPHA)
val Colors.onBackgroundDisabled: Color get() = onBackground.copy(alpha = DISABLED_ALPHA)
val Colors.onSurfaceHigh: Color get() = onSurface.copy(alpha = HIGH_ALPHA)
val Colors.onSurfaceMedium: Color get() = onSurface.copy(alpha = MEDIUM_ALPHA)
val Colors.onSurfaceDisabled: Color get() = onSurface.copy(alpha = DISABLED_ALPHA)
