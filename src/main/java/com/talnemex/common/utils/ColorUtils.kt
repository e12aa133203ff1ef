package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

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

fun Colors.placeholderTextColor(): Color = textSecondary

/**
 * The colour itself, or the current content colour when it is unspecified.
 */
@Composable
fun resolveColor(color: Color): Color = color.takeOrElse { LocalContentColor.current }

/** The text colours of the account screens' lists (saved cards): main line, second line, notes. */
val Colors.contentPrimary: Color
    get() = textPrimary

val Colors.contentSecondary: Color
    get() = textSecondary

val Colors.contentTertiary: Color
    get() = textSecondary
