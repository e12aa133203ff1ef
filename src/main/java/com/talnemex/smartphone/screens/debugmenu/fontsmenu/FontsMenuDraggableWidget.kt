/*
 * Draws a row of debug buttons that the user can drag anywhere over the screen, and can lay a
 * typography preview over it. The drag offset and the preview's visibility live in remembered
 * state. Each drag adds the pointer delta to the offset. The eye button toggles the preview, which
 * gets the split params list and can hide itself through its callback. A null xml-fonts or ui-kit
 * callback leaves out that button, while the settings and close buttons always appear.
 */
package com.talnemex.smartphone.screens.debugmenu.fontsmenu

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talnemex.smartphone.composable.widgets.filledImageButton
import com.talnemex.smartphone.composable.widgets.filledTextButton
import image.ImageSource as ButtonIcon
import theme.appButtonColors as filledButtonColors
import kotlin.math.roundToInt

@Composable
fun FontsMenuDraggableWidget(
    onClose: () -> Unit, onSettingsClick: () -> Unit, params: String? = null,
    onXmlViewsClicked: (() -> Unit)? = null, openUiKitClicked: (() -> Unit)? = null
) {
    // Offset in pixels from the top-left corner, starting at zero; remember keeps it across
    // recompositions but not across configuration changes.
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // While true, the typography overlay is composed above the button row's Box in composition
    // order.
    var uiKitVisible by remember { mutableStateOf(false) }

    // Computed only on first composition because remember has no keys, so a later change to params
    // is ignored; "a;b" gives ["a", "b"] and null gives an empty list.
    val list = remember { params?.split(";") ?: emptyList() }

    if (uiKitVisible) {
        // The trailing lambda is the overlay's dismiss callback; clearing the flag drops the
        // overlay on the next recomposition.
        TypographyDraggableWidget(list) {
            uiKitVisible = false
        }
    }
    // The full-size Box gives the row the whole screen to move in; the offset is not clamped, so
    // the row can be dragged past the edges.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
                .pointerInput(Unit) {
                    // Keyed on Unit, the detector starts once and stays alive; it writes through
                    // the state delegates, so it never holds stale offsets.
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        offsetX += dragAmount.x
                        offsetY += dragAmount.y
                    }
                },
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top)

        {
            // Shown only when a callback is supplied.
            if (onXmlViewsClicked != null) filledTextButton(
                modifier = Modifier.height(40.dp),
                text = "xml fonts",
                contentPadding = PaddingValues(4.dp),
                colors = filledButtonColors(MaterialTheme.colors.primary),
                onClick = { onXmlViewsClicked() })
            // A second press hides the preview again.
            filledImageButton(
                painter = ButtonIcon.Vector(Icons.Default.Visibility),
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colors.onPrimary,
                text = "Show fonts",
                shape = CircleShape,
                contentPadding = PaddingValues(5.dp),
                colors = filledButtonColors(MaterialTheme.colors.primary),
                onClick = { uiKitVisible = !uiKitVisible })
            if (openUiKitClicked != null) filledImageButton(
                painter = ButtonIcon.Vector(Icons.Default.Build),
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colors.onPrimary,
                text = "Open ui kit",
                shape = CircleShape,
                contentPadding = PaddingValues(5.dp),
                colors = filledButtonColors(MaterialTheme.colors.primary),
                onClick = { openUiKitClicked() })
            filledImageButton(
                painter = ButtonIcon.Vector(Icons.Default.Settings),
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colors.onPrimary,
                text = "Settings",
                shape = CircleShape,
                contentPadding = PaddingValues(5.dp),
                colors = filledButtonColors(MaterialTheme.colors.primary),
                onClick = onSettingsClick)
            // This only invokes onClose; removing the widget is left to the caller.
            filledImageButton(
                painter = ButtonIcon.Vector(Icons.Default.Close),
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colors.onPrimary,
                text = "Close",
                shape = CircleShape,
                contentPadding = PaddingValues(5.dp),
                colors = filledButtonColors(MaterialTheme.colors.primary),
                onClick = onClose)
        }
    }

}
