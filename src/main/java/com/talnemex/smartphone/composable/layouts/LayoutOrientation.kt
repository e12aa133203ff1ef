package com.talnemex.smartphone.composable.layouts

/**
 * The main axis of a row-like (Horizontal) or column-like (Vertical) layout.
 */
enum class LayoutOrientation {
    Horizontal,
    Vertical,
}
