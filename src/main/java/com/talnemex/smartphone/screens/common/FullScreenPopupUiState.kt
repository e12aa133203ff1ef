package com.talnemex.smartphone.screens.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Use it to show full-screen popup UI
 */
data class FullScreenPopupUiState(
    val onDismiss: (() -> Unit)? = null,
    val backgroundColor: Color? = null,
    val content: @Composable () -> Unit,
) : UiState()
