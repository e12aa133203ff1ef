/*
 * Holds a UiState and, when invoked as a Composable, renders it by passing it to customDialog.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.compose.runtime.Composable
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.customDialog

internal class AccountDialogContent(private val uiState: UiState) {
    @Composable
    operator fun invoke() {
        customDialog(this.uiState)
    }

}
