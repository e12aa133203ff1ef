package com.talnemex.smartphone.screens.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Use it to show full-screen UI
 */
data class FullScreenUiState(
    val onDismiss: (() -> Unit)? = null,
    val backgroundColor: Color? = null,
    val content: @Composable () -> Unit,
) : UiState()
