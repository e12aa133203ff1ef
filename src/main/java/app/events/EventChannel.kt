/*
 * Exposes accept calls as a flow of Unit signals. It is seeded with one signal, so each new
 * collector receives a signal at once.
 */
package app.events

import app.player.Consumer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventChannel : Consumer<Unit> {

    /**
     * Replay keeps the latest signal for late collectors, and signals that arrive beyond the two
     * extra buffered slots are dropped.
     */
    private val events =
        MutableSharedFlow<Unit>(
            replay = 1,
            extraBufferCapacity = 2,
            onBufferOverflow = BufferOverflow.DROP_LATEST
        )

    init {
        events.tryEmit(Unit)
    }

    val flow: Flow<Unit> get() = events.asSharedFlow()

    override fun accept(data: Unit) {
        events.tryEmit(data)
    }

}
