package com.talnemex.smartphone.screens.common

import androidx.compose.ui.text.style.TextAlign

/**
 * Dialog title or body: plain aligned text, or arbitrary composable content.
 */
sealed class DialogContent {
    data class Text(
        val text: String,
        val textAlign: TextAlign = TextAlign.Center
    ) : DialogContent()

    data class Composable(
        val content: @androidx.compose.runtime.Composable () -> Unit
    ) : DialogContent()
}
