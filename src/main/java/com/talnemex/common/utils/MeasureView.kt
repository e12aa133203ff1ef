package com.talnemex.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize

/**
 * Measures [viewToMeasure] without bounds and reports its size through [onMeasured]; the content
 * itself is never placed, so nothing is drawn and no space is taken.
 */
@Composable
fun measureView(viewToMeasure: @Composable () -> Unit, onMeasured: (DpSize) -> Unit) {
    val density = LocalDensity.current
    SubcomposeLayout(Modifier) { _ ->
        val placeables = subcompose("viewToMeasure", viewToMeasure).map { it.measure(Constraints()) }
        val width = placeables.maxOfOrNull { it.width } ?: 0
        val height = placeables.maxOfOrNull { it.height } ?: 0
        onMeasured(with(density) { DpSize(width.toDp(), height.toDp()) })
        layout(0, 0) {}
    }
}
