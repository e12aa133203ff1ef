package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Accent, caption and inactive colours of the theme:
 * the accent is the secondary colour, captions use the secondary text colour, inactive elements
 * the primary text colour at disabled emphasis.
 */
private const val INACTIVE_ALPHA = 0.38f

val Colors.accent: Color
    get() = secondary

fun Colors.accentColor(): Color = accent

fun Colors.captionColor(): Color = textSecondary

fun Colors.inactiveColor(): Color = textPrimary.copy(alpha = INACTIVE_ALPHA)

fun Colors.contentColor(): Color = onBackground

fun Colors.featureColor(): Color = accent

val Colors.textDefault: Color
    get() = textPrimary

/**
 * Titles and icons of a transparent toolbar over the screen's content: the primary text colour.
 */
fun Colors.toolbarContentColor(): Color = textPrimary
