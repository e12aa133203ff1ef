package com.talnemex.smartphone.screens.common

/**
 * Use it to show alert dialog
 * @param [title] and [message] are optional [DialogContent]
 */
data class AlertDialogUiState(
    val type: AlertDialogType,
    val title: DialogContent? = null,
    val message: DialogContent? = null,
) : UiState()
