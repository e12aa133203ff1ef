/*
 * Shows a single line of text on a coloured, 4.dp rounded background and cuts off overflowing text
 * with an ellipsis.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A null fontWeight leaves the weight to the subtitle1 style; omitting the argument gives Light.
 */
@Composable
fun TextLabel(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    fontWeight: FontWeight? = FontWeight.Light
) {
    // Clip is applied before background so the colour fills only the rounded shape, and padding
    // comes after background so the 5.dp horizontal inset stays inside the coloured area.
    Text(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .wrapContentSize()
            .padding(horizontal = 5.dp),
        color = textColor,
        fontWeight = fontWeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.subtitle1
    )
}
