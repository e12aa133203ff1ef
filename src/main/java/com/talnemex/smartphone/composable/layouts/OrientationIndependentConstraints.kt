/*
 * Holds layout bounds as main-axis and cross-axis limits, so measuring code can treat rows and
 * columns the same way. The secondary constructor builds them from Compose Constraints by choosing
 * width or height according to the orientation.
 */
package com.talnemex.smartphone.composable.layouts

import androidx.compose.ui.unit.Constraints

/**
 * The constructor maps any orientation other than Horizontal the vertical way. For example,
 * Vertical with minWidth 10 and minHeight 50 gives mainAxisMin 50 and crossAxisMin 10.
 */
data class OrientationIndependentConstraints(
    val mainAxisMin: Int,
    val mainAxisMax: Int,
    val crossAxisMin: Int,
    val crossAxisMax: Int,
) {
    // Maps width/height bounds onto main/cross axes for the given orientation.
    constructor(c: Constraints, orientation: LayoutOrientation) : this(
        mainAxisMin = if (orientation == LayoutOrientation.Horizontal) c.minWidth else c.minHeight,
        mainAxisMax = if (orientation == LayoutOrientation.Horizontal) c.maxWidth else c.maxHeight,
        crossAxisMin = if (orientation == LayoutOrientation.Horizontal) c.minHeight else c.minWidth,
        crossAxisMax = if (orientation == LayoutOrientation.Horizontal) c.maxHeight else c.maxWidth,
    )
}
