/*
 * Wraps the Material 2 FloatingActionButton and passes every argument through unchanged. Unlike
 * the other Material You widgets, the colours have no defaults, so each caller must give both the
 * background and the content colour.
 */
package com.talnemex.common.widgets

import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The floating action button of the Material You widgets (beside [MaterialYouButton]).
 */
@Composable
fun MaterialYouFab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        content = content,
    )
}
