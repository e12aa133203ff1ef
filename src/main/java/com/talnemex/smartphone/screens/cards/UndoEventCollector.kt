/*
 * Shows an undo snackbar for each UndoEvent.Created it receives and ignores every other event. The
 * snackbar is attached to the host's view and kept in the shared ref so onPause can dismiss it. It
 * is offset by the handler's bottom inset, its action calls undo, and the other dismissals call
 * redo.
 */
package com.talnemex.smartphone.screens.cards

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.features.undo.UndoEvent
import com.talnemex.smartphone.screens.main.SystemUiHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import res.StringRes
import undo.UndoController

class UndoEventCollector(
    private val snackbarHost: Fragment,
    private val fragment: Fragment,
    private val snackbarRef: Ref.ObjectRef<Snackbar>,
    private val handler: SystemUiHandler?,
    private val holder: UndoController,
) : FlowCollector<UndoEvent> {

    override suspend fun emit(value: UndoEvent) {
        if (value is UndoEvent.Created<*>) {
            // When the host has no view, the event is dropped, not retried.
            snackbarHost.view?.let {
                val snackbar = Snackbar.make(
                    it,
                    undoMessage(value.info, fragment.resources),
                    Snackbar.LENGTH_LONG
                )
                if (snackbar != null) {
                    snackbarRef.element = snackbar
                    val view = snackbar.view
                    // With the view's own inset handling off, the translation below is its only
                    // offset; for example, a 48 px bottom inset gives translationY = -48.
                    view.fitsSystemWindows = false
                    view.setOnApplyWindowInsetsListener(null)

                    // Lift the snackbar above the current bottom inset
                    view.translationY = -(handler?.bottomInsetFlow?.value?.toFloat() ?: 0f)

                    // Setup snackbar to receive dismiss events
                    snackbar.addCallback(SnackbarDismissCallback(holder))
                    // Setup snackbar for showing undo button
                    snackbar.setAction(fragment.getString(StringRes.undo), UndoActionClickListener(holder))

                    snackbar.show()
                }
            }
        }
    }
}
