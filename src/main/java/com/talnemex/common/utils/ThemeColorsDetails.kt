package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * The colour of the details screens' icon buttons (votes): the theme's primary text colour.
 */
fun Colors.asThemeColor(): Color = textPrimary
