/*
 * Shows the error text in a snackbar, suspending until the snackbar is dismissed.
 */
package com.talnemex.smartphone.screens.personal.devices

import androidx.compose.material.ScaffoldState

internal suspend fun showErrorSnackbar(scaffoldState: ScaffoldState, errorMessage: String) {
    scaffoldState.snackbarHostState.showSnackbar(errorMessage)
}
