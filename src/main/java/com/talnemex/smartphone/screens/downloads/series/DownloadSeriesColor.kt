/*
 * Defines one top-level Compose color constant from a packed ARGB value.
 */
package com.talnemex.smartphone.screens.downloads.series

import androidx.compose.ui.graphics.Color

val downloadSeriesColor = Color(0xFF17171B)
