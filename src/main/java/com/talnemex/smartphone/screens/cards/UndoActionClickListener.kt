/*
 * Calls undo on the controller; it serves as the snackbar action's click listener.
 */
package com.talnemex.smartphone.screens.cards

import android.view.View
import undo.UndoController

class UndoActionClickListener(private val holder: UndoController) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.undo()
    }
}
