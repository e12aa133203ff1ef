/*
 * Draws a circular progress indicator at a fixed 60 dp size with a 2 dp stroke and round caps. It
 * uses the theme's surface color unless the caller passes another color.
 */
package com.talnemex.common.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    color: Color = MaterialTheme.colors.surface
) {
    // A non-null progress draws a determinate arc filled to that fraction. A null progress falls
    // through to the elvis branch and draws an indeterminate spinner with the same size and
    // stroke.
    progress?.let {
        CircularProgressIndicator(
            modifier = modifier
                .size(60.dp),
            progress = it,
            color = color,
            strokeWidth = 2.dp,
            strokeCap = StrokeCap.Round
        )
    } ?: CircularProgressIndicator(
        modifier = modifier
            .size(60.dp),
        color = color,
        strokeWidth = 2.dp,
        strokeCap = StrokeCap.Round
    )
}
