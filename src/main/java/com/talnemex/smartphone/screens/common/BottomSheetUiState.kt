package com.talnemex.smartphone.screens.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Use it to show a bottom sheet
 */
data class BottomSheetUiState(
    val onDismiss: (() -> Unit)? = null,
    val dismissOnBackPress: Boolean = false,
    val dismissOnClickOutside: Boolean = false,
    val sheetShape: Shape = RoundedCornerShape(0.dp),
    val content: @Composable () -> Unit,
) : UiState()
