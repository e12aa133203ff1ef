package com.talnemex.smartphone.screens.common

/**
 * Use it to show alert toast.
 */
data class AlertToastState(
    val content: DialogContent?,
    val duration: Long,
    val onHide: () -> Unit,
) : UiState()
