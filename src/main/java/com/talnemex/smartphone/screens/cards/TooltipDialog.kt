/*
 * Shows a full-screen tooltip dialog that redraws an icon at a card's on-screen centre and places
 * a text-and-button panel just below it. createTooltipDialogUiState finds the first CardView under
 * a view, measures its centre in screen pixels and passes a TooltipDialogContent (or null) to a
 * callback. TooltipDialog takes that content, subtracts half the icon size to get the icon's
 * top-left corner, and draws there. Both ends use pixel coordinates, so the two halves must agree
 * on the same screen space.
 */
package com.talnemex.smartphone.screens.cards

import android.view.View
import androidx.cardview.widget.CardView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowInsetsCompat
import com.talnemex.kotlin.extensions.view.doOnApplyWindowInsets
import com.talnemex.smartphone.composable.widgets.textButton
import com.talnemex.smartphone.util.view.asDescendantSequence
import units.dpToPx
import ui.pxToDp

@Composable
fun TooltipDialog(content: TooltipDialogContent?, onDismiss: () -> Unit) {
    // Null content composes nothing, so passing null is how callers hide the dialog.
    if (content == null) return
    // Back press and outside taps are disabled, so the text button is the visible way to call
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The stored offsets are the icon's centre in pixels, so half the icon size, converted
            // to pixels, is subtracted to get its top-left corner.
            val halfHeight = dpToPx(content.iconSize.height) / 2
            val halfWidth = dpToPx(content.iconSize.width) / 2

            DrawIconOnDimBackground(
                x = content.iconCenterOffsetX - halfWidth,
                y = content.iconCenterOffsetY - halfHeight,
                icon = painterResource(content.iconRes),
                size = content.iconSize
            )

            Box(
                modifier = Modifier
                    .offset(y = pxToDp((content.iconCenterOffsetY + halfHeight + dpToPx(16.dp)).toInt()))
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20))
                    .background(MaterialTheme.colors.surface)
            ) {
                Column(
                    modifier = Modifier.padding(
                        start = 15.dp,
                        end = 7.dp,
                        top = 8.dp
                    ).fillMaxWidth(),
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
                        text = content.text,
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.onSurface,
                        textAlign = TextAlign.Start,
                    )

                    // End alignment in the Column pushes the button to the panel's right edge,
                    // while the text fills the full width.
                    textButton(
                        text = content.button,
                        color = MaterialTheme.colors.onSurface,
                        onClick = onDismiss
                    )
                }
            }
        }
    }
}

@Composable
private fun DrawIconOnDimBackground(
    x: Float,
    y: Float,
    icon: Painter,
    size: DpSize
) = Canvas(modifier = Modifier.fillMaxSize()) {
    drawContext.canvas.withSave {
        // Moves the drawing origin to (x, y) so the painter, which draws from its own origin,
        // lands at the computed top-left corner.
        translate(left = x, top = y) {
            with(icon) {
                draw(size.toSize())
            }
        }
    }
}

fun View.createTooltipDialogUiState(
    iconRes: Int,
    iconSize: DpSize,
    text: String,
    button: String,
    onCreated: (TooltipDialogContent?) -> Unit
) {
    val location = IntArray(2)
    // Only the first CardView found in the descendant sequence is used. If there is none, the
    // callback gets null right away.
    val cardView = asDescendantSequence()
        .firstOrNull { it is CardView } ?: run {
        onCreated(null)
        return
    }
    cardView.getLocationOnScreen(location)
    // Either coordinate being exactly zero yields null, so a card touching the screen's left or
    // top edge also gets no tooltip.
    if (location.any { it == 0 }) {
        onCreated(null)
        return
    }
    // The result is delivered from the insets callback, not returned, because the status bar
    // height is only known there.
    doOnApplyWindowInsets { _, insets, _ ->
        // Centre of the card, shifted up by the top inset
        val dy = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        val dx = cardView.measuredWidth / 2
        val dh = cardView.measuredHeight / 2
        // For example, a card at (40, 300) measuring 200x100 under a 24 px status bar gives x = 40
        // + 100 = 140 and y = 300 + 50 - 24 = 326.
        onCreated(createTooltipDialogState(
            x = location[0] + dx,
            y = location[1] + dh - dy,
            iconRes = iconRes,
            iconSize = iconSize,
            text = text,
            buttonText = button
        ))
    }
}

/**
 * Converts the integer pixel centre to floats and orders the arguments to match the
 * TooltipDialogContent constructor.
 */
private fun createTooltipDialogState(
    x: Int,
    y: Int,
    iconRes: Int,
    iconSize: DpSize,
    text: String,
    buttonText: String
) = TooltipDialogContent(text, buttonText, x.toFloat(), y.toFloat(), iconRes, iconSize)
