package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The text colour of a row on the account screens (the view summary's names and durations): the primary text. */
fun Colors.colorFor(): Color = textPrimary

/** The colour of the FAQ's section titles and tabs: the theme's primary text. */
fun Colors.themeColor(): Color = textPrimary

/** The sign-up screen's caption colour: the theme's secondary text. */
val Colors.textColorSecondary: Color
    get() = textSecondary
