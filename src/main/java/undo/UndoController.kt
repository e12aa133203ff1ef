package undo

import com.talnemex.common.features.undo.UndoEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the screen drives: undo() takes the pending action back, redo() lets it go through (the
 * undo offer was dismissed). event tells when an undo is offered.
 */
interface UndoController {
    val event: SharedFlow<UndoEvent>

    fun undo()

    fun redo()
}
