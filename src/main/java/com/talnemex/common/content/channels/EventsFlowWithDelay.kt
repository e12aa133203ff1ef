/*
 * Emits at most one range, today..today, after an optional wait. When today is null, nothing is
 * emitted and only the wait may happen.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.DaysRange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class EventsFlowWithDelay(
    private val withDelay: Boolean,
    private val state: ObserveChannelDetailsState,
    private val today: Day?,
) {
    suspend operator fun invoke(collector: FlowCollector<DaysRange>) {
        // Waits 500 ms only when asked and the player's isPlaybackActive() check is false.
        if (withDelay && !state.player.isPlaybackActive()) {
            delay(ObserveChannelDetailsState.DETAILS_REQUEST_DELAY)
        }

        // When this day comes back with no events, EventsFlowMapCollector fetches allDays instead.
        today?.let { collector.emit(it..it) }
    }
}
