/*
 * Draws a full-width row holding a message and, when the message is flagged as an attention one, a
 * tinted warning icon on one side of it.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import resources.Drawables

/**
 * With the defaults the icon sits left of the text and both take the theme's error color;
 * horizontalArrangement only moves the pair inside the full-width row.
 */
@Composable
fun AttentionText(
    text: String?,
    isAttention: Boolean = true,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    color: Color = MaterialTheme.colors.error,
    iconSize: Dp = 13.dp,
    isIconRightSide: Boolean = false,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = horizontalArrangement,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Null, empty or whitespace-only text leaves the row empty, so no icon shows either.
        if (!text.isNullOrBlank()) {
            // The icon stands before the text, or after it when isIconRightSide.
            val icon: @Composable () -> Unit = {
                if (isAttention) {
                    // The 5dp gap goes on the side facing the text: end padding when the icon
                    // leads, start padding when it trails; the tint matches the text color.
                    Image(
                        painterResource(Drawables.attentionIcon),
                        null,
                        Modifier
                            .padding(start = if (isIconRightSide) 5.dp else 0.dp, end = if (isIconRightSide) 0.dp else 5.dp)
                            .size(iconSize),
                        colorFilter = ColorFilter.tint(color)
                    )
                }
            }
            // Exactly one of these two calls runs, so the icon appears at most once.
            if (!isIconRightSide) icon()
            // Non-attention text falls back to the theme's onBackground color and shows no icon.
            Text(
                text,
                color = if (isAttention) color else MaterialTheme.colors.onBackground,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Left
            )
            if (isIconRightSide) icon()
        }
    }
}
