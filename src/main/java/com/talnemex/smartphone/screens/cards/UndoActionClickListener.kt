package com.talnemex.smartphone.screens.cards

import android.view.View
import undo.BlockingOverlayHolder

/**
 * Forwards the undo button tap to the holder. The tap also dismisses the snackbar with
 * DISMISS_EVENT_ACTION.
 */
class UndoActionClickListener(private val holder: BlockingOverlayHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.onUndo()
    }
}
