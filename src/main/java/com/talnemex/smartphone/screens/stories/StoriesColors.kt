package com.talnemex.smartphone.screens.stories

import androidx.compose.ui.graphics.Color

/**
 * The Color(Int) constructor reads this as ARGB, so with no alpha byte given this colour is fully
 * transparent.
 */
val barColor = Color(0x17171B)
