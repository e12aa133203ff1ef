/*
 * Keeps one deferred task and its cancel callback from startUndo until confirm or cancel, emitting
 * a matching UndoEvent at each step. Either ending runs its callback before emitting and then
 * clears both fields.
 */
package com.talnemex.common.features.undo

import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import toothpick.InjectConstructor
import undo.UndoInfo
import undo.Undoable

@InjectConstructor
class UndoUseCase<Info : UndoInfo> : Undoable {

    private var pendingTask: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null

    override val event: MutableSharedFlow<UndoEvent> = FlowUtils.createFlow<UndoEvent>()

    fun startUndo(
        info: Info,
        deferredTask: () -> Unit,
        onCancel: () -> Unit
    ) {
        // A second startUndo overwrites any pending task and cancel action without running either.
        pendingTask = deferredTask
        cancelAction = onCancel
        event.tryEmit(UndoEvent.Created(info))
    }

    override fun cancel() {
        cancelAction?.invoke()
        event.tryEmit(UndoEvent.Cancelled)
        // Clearing after the call means a repeated cancel or confirm runs no callback, though its
        // event is still emitted.
        pendingTask = null
        cancelAction = null
    }

    override fun confirm() {
        pendingTask?.invoke()
        event.tryEmit(UndoEvent.Confirmed)
        pendingTask = null
        cancelAction = null
    }
}
