package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Text and icon colours taken from the theme: primary text and icons use onSurface as it is,
 * secondary text the same colour at medium emphasis. Each is read as a property or a call.
 */
private const val SECONDARY_ALPHA = 0.6f

val Colors.textPrimary: Color
    get() = onSurface

fun Colors.textPrimary(): Color = textPrimary

val Colors.primaryTextColor: Color
    get() = textPrimary

fun Colors.primaryTextColor(): Color = textPrimary

val Colors.textColor: Color
    get() = textPrimary

fun Colors.textColor(): Color = textPrimary

fun Colors.defaultTextColor(): Color = textPrimary

val Colors.textSecondary: Color
    get() = onSurface.copy(alpha = SECONDARY_ALPHA)

fun Colors.textSecondary(): Color = textSecondary

val Colors.secondaryTextColor: Color
    get() = textSecondary

fun Colors.secondaryTextColor(): Color = textSecondary

val Colors.iconTint: Color
    get() = onSurface

fun Colors.iconTint(): Color = iconTint
