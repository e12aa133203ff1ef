package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Icons and text drawn over the accent colour ([accent] is the secondary colour).
 */
val Colors.onAccent: Color
    get() = onSecondary
