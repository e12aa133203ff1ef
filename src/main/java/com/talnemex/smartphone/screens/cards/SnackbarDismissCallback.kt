/*
 * Calls redo on the controller when the snackbar closes by swipe, timeout or dismiss(); closing
 * through its action button or by replacement does not.
 */
package com.talnemex.smartphone.screens.cards

import com.google.android.material.snackbar.Snackbar
import undo.UndoController

class SnackbarDismissCallback(private val holder: UndoController) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        if (event == DISMISS_EVENT_SWIPE || event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_MANUAL) {
            holder.redo()
        }
    }
}
