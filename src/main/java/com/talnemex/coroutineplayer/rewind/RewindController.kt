/*
 * Turns rewind button presses, releases, seeks and stops into events on a small shared flow.
 * blockAndBindToPlayerMethods hands that flow, with the position calculator and stepper, to a
 * RewindEventsBinder built inside a coroutine scope. The flow has no replay and buffers two
 * events, dropping the oldest when full, so tryEmit never blocks a caller. The fields lastEvent
 * and lastPressedEvent are shared by emit and the press and release methods. A release reuses the
 * last press with its action switched.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class RewindController(stepMode: RewindStepper.StepMode) {

    private val positionCalculator = RewindPositionCalculator()
    private val stepper = RewindStepper(stepMode)

    private val events = MutableSharedFlow<RewindEventsBinder.ButtonEvent>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private var lastEvent: RewindEventsBinder.ButtonEvent? = null
    private var lastPressedEvent: RewindEventsBinder.ButtonEvent.Button? = null
    private var playing = false;

    fun onDirectionPressed(direction: RewindDirection) {
        Log.debugFor(this, "onDirectionPressed $direction")
        val event = RewindEventsBinder.ButtonEvent.Button(playing, direction, RewindEventsBinder.ButtonAction.PRESSED)
        // A press equal to the last emitted event is skipped, so repeated presses in one direction
        // emit once until some other event, such as a release, is emitted.
        if (event != lastEvent) {
            lastPressedEvent = event
            emit(event)
        }
    }

    fun onDirectionReleased() {
        Log.debugFor(this, "onDirectionReleased $lastPressedEvent")
        // With no earlier press nothing is emitted. lastPressedEvent is never cleared, so a second
        // release emits again.
        lastPressedEvent?.copy(action = RewindEventsBinder.ButtonAction.RELEASED)?.let(::emit)
    }

    fun reset() {
        emit(RewindEventsBinder.ButtonEvent.Stop)
    }

    /**
     * Seek is queued before Stop, so both reach the buffer in that order.
     */
    fun seekAndReset(position: Int) {
        emit(RewindEventsBinder.ButtonEvent.Seek(position))
        emit(RewindEventsBinder.ButtonEvent.Stop)
    }

    fun seekTo(position: Int) {
        emit(RewindEventsBinder.ButtonEvent.Seek(position))
    }

    /**
     * Every event, including Seek and Stop, becomes lastEvent, which is what press filtering
     * compares against.
     */
    private fun emit(event: RewindEventsBinder.ButtonEvent) {
        lastEvent = event
        events.tryEmit(event)
    }

    suspend fun blockAndBindToPlayerMethods(
            pause: () -> Unit,
            play: () -> Unit,
            seekTo: (Int) -> Unit,
            onStatusChanged: Flow<PlayerState>,
            onProgressChanged: Flow<PlaybackPosition>
    ) {
        // coroutineScope returns only after all work started in this scope has finished
        coroutineScope {
            // Passing this scope keeps the call suspended while work started in it runs, and
            // cancelling the caller cancels that work.
            RewindEventsBinder(pause, play, seekTo, onStatusChanged, onProgressChanged,
                    events, positionCalculator, stepper, this)
        }
    }
}
