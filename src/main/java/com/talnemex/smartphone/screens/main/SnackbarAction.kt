/*
 * A function object whose invoke calls showBottomSnackbar on the held activity.
 */
package com.talnemex.smartphone.screens.main

internal class SnackbarAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.showBottomSnackbar()
    }
}
