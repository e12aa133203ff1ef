package com.talnemex.smartphone.composable.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Places the children in rows, wrapping to a new row when the width is used up: [spacing] between
 * children of a row, [crossAxisSpacing] between rows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowedLayout(
    modifier: Modifier = Modifier,
    spacing: Dp,
    crossAxisSpacing: Dp,
    content: @Composable () -> Unit
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalArrangement = Arrangement.spacedBy(crossAxisSpacing)
    ) {
        content()
    }
}
