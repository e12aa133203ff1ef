/*
 * Shows a floating panel that renders the typography demo page with the given exclusion list. The
 * panel can be moved, resized and closed. Remembered offset state is written by the drag handles
 * and read by the outer box, so dragging moves the whole panel. A remembered flag switches the
 * demo page between a fixed square and its own content size.
 */
package com.talnemex.smartphone.screens.debugmenu.fontsmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talnemex.smartphone.screens.uikitdemo.TypographyDemoPage as UiKitDemoPage
import kotlin.math.roundToInt

/**
 * Clicking Close only calls onClose, so the caller must remove this composable from the
 * composition to hide it.
 */
@Composable
fun TypographyDraggableWidget(
    excluded: List<String>,
    onClose: () -> Unit,
) {
    // These are pixel offsets that add up every drag delta, and zero leaves the panel centred. For
    // example, two drags of (12.4, -3.6) give (24.8, -7.2), which is placed at (25, -7).
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    var isExpanded by remember { mutableStateOf(false) }
    // This is keyed on isExpanded, so the modifier is rebuilt only when the toggle flips.
    // Collapsed, the page is held to 300dp; expanded, it takes its measured size.
    val modifier = remember(isExpanded) {
        if (isExpanded) {
            Modifier.wrapContentSize()
        } else {
            Modifier.size(300.dp)
        }
    }
    // The lambda form of offset reads the state during placement, so dragging moves the content
    // across the full-size box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
    ) {
        // The panel is centred, so the drag offset is measured from the centre of the screen area.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .background(MaterialTheme.colors.onBackground.copy(alpha = 0.5f))
        ) {
            // Size comes before padding, so the 30dp padding falls inside the 300dp square and
            // leaves the edges free for the 30dp handles.
            UiKitDemoPage(
                modifier = Modifier
                    .then(modifier)
                    .align(Alignment.CenterStart)
                    .padding(30.dp),
                excluded
            )
            // Consuming each change keeps other gesture handlers from also acting on the drag.
            val detectDragAction: suspend PointerInputScope.() -> Unit = {
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    offsetX += dragAmount.x
                    offsetY += dragAmount.y
                }
            }
            // The Unit key keeps the gesture coroutine running across recompositions. It still
            // updates the current state because it writes through the remembered delegates.
            val dragModifier = Modifier.pointerInput(Unit, detectDragAction)
            // Drag handles placed along the panel edges move the whole widget.
            listOf(
                Alignment.TopStart,
                Alignment.CenterStart,
                Alignment.BottomStart,
                Alignment.CenterEnd,
                Alignment.BottomEnd
            ).map { alignment ->
                Image(
                    imageVector = Icons.Filled.DragIndicator,
                    contentDescription = "Drag",
                    modifier = Modifier
                        .size(30.dp)
                        .align(alignment)
                        .then(dragModifier),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant)
                )
            }
            // The top-end corner holds the controls instead of a drag handle.
            Row(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // The arrow points up while expanded and down while collapsed, and each click
                // flips the size mode.
                Image(
                    imageVector = if (isExpanded) Icons.Filled.ArrowUpward else Icons.Filled.ArrowDownward,
                    contentDescription = "fullscreen mode",
                    modifier = Modifier
                        .size(30.dp)
                        .clickable { isExpanded = !isExpanded },
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant)
                )
                // Clicking this icon calls onClose.
                Image(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close",
                    modifier = Modifier
                        .size(30.dp)
                        .clickable { onClose() },
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant)
                )
            }
        }
    }
}
