/*
 * Positions a bottom sheet inside a BoxWithConstraints. After layout it measures the sheet's
 * height and subtracts it from the box's max height to get a vertical offset. It then animates the
 * sheet to that offset. Until a height is known, the offset is the full box height, so the sheet
 * starts below the visible area and slides up once measured.
 */
package com.talnemex.smartphone.screens.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@Suppress("LongParameterList")
@Composable
private fun BottomSheetContent(
    box: BoxWithConstraintsScope,
    sheetShape: Shape,
    sheetBackgroundColor: Color,
    sheetContentColor: Color,
    sheetElevation: Dp,
    sheetContent: (@Composable () -> Unit)?
) {
    // Stays null until the first layout pass reports the sheet height in pixels; each new value
    // re-keys the remembered offset below.
    val sheetHeight = remember { mutableStateOf<Float?>(null) }
    // Vertical offset that places the sheet at the bottom once its height is measured
    val offset = remember(sheetHeight.value) {
        var height = box.constraints.maxHeight.toFloat()
        // Example: box maxHeight 2000 px and sheet height 600 px give an offset of 1400, so the
        // sheet's bottom edge meets the box's bottom.
        sheetHeight.value?.let { height -= it }
        height
    }.let {
        // Animates between successive targets over 300 ms instead of jumping when the measured
        // height arrives or changes.
        animateFloatAsState(
            targetValue = it,
            animationSpec = tween(300)
        )
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .offset { IntOffset(0, offset.value.roundToInt()) }
            .onGloballyPositioned { sheetHeight.value = it.size.height.toFloat() }
            .clickable(
                enabled = false,
                onClick = { }
            ),
        shape = sheetShape,
        color = sheetBackgroundColor,
        contentColor = sheetContentColor,
        elevation = sheetElevation,
        content = { Column { sheetContent?.invoke() } }
    )
}
