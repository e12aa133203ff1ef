package com.talnemex.smartphone.screens.stories

import androidx.compose.ui.graphics.Color

/**
 * An opaque dark grey: the leading FF of this ARGB value is its alpha byte.
 */
val barColor = Color(0xFF17171B)
