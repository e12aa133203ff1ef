/*
 * Draws the given fullscreen dialog content, or nothing when it is null.
 */
package com.talnemex.smartphone.screens.common

import androidx.compose.runtime.Composable

@Composable
private fun FullscreenDialogContent(
    content: (@Composable (() -> Unit))?
) {
    content?.invoke()
}
