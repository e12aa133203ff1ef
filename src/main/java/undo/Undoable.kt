package undo

import com.talnemex.common.features.undo.UndoEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * A deferred action that can still be cancelled (restoring the previous state) or confirmed (so
 * the deferred task runs). Each step is reported through event.
 */
interface Undoable {
    val event: SharedFlow<UndoEvent>

    fun cancel()

    fun confirm()
}
