package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Layout callback that writes the measured height, in pixels, into the given state so its readers
 * recompose with the new value.
 */
internal class UpdateFabHeightAction(
    private val fabHeightPx: MutableIntState
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        fabHeightPx.intValue = it.size.height
    }
}
