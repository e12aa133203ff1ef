/*
 * Steps of an undo cycle: started with its info, then confirmed or cancelled.
 */
package com.talnemex.common.features.undo

import undo.UndoInfo

sealed class UndoEvent {

    data class Created<Info : UndoInfo>(val info: Info) : UndoEvent()
    object Confirmed : UndoEvent()
    object Cancelled : UndoEvent()
}
