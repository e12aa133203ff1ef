package com.talnemex.common.player

import com.talnemex.common.player.states.ContentWithAvailabilityState
import kotlinx.coroutines.flow.FlowCollector

/** Forwards each [ContentWithAvailabilityState] emitted by the content observer to [PlayerController]. */
internal object PlayerStateCollector : FlowCollector<ContentWithAvailabilityState> {

    /**
     * Runs in the collecting coroutine, and each value reaches PlayerController in emission order
     * with no filtering or deduplication.
     */
    override suspend fun emit(value: ContentWithAvailabilityState) = emitState(value)

    private fun emitState(state: ContentWithAvailabilityState) =
            PlayerController.updateContentState(state)

}
