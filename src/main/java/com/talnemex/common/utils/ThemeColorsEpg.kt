package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Colours of the channel screen's schedule: titles use
 * the primary text colour, past programs the secondary one, icons the icon tint, and the day tabs
 * the colour of the text on the surface.
 */
val Colors.titleColor: Color
    get() = textPrimary

val Colors.pastColor: Color
    get() = textSecondary

val Colors.iconColor: Color
    get() = iconTint

val Colors.tabContentColor: Color
    get() = onSurface

/** The program screen's channel name, description and its headers: text at disabled emphasis. */
val Colors.tertiaryTextColor: Color
    get() = onSurface.copy(alpha = 0.38f)

/**
 * The model that an image request loads for [url]: the URL itself, kept across recompositions.
 */
@Composable
fun rememberImageModel(url: String): Any = remember(url) { url }
