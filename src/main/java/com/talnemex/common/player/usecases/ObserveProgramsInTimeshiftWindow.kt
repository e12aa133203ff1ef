/*
 * Turns a playback-position flow and a fixed, day-grouped event list into a flow of the programs
 * inside the current timeshift window. The window length comes from the Timeshift position's
 * maxOffset. A one-minute ticker reruns the filter as the clock moves, even when the offset stays
 * the same. Both feed combine, so nothing is emitted until a position has arrived, and equal
 * consecutive lists are dropped.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveProgramsInTimeshiftWindow {

    /**
     * Any non-Timeshift position counts as a zero window; distinctUntilChanged stops position
     * updates with the same offset from retriggering combine.
     */
    private fun observeTimeshiftInterval(progressFlow: Flow<PlaybackPosition>): Flow<Int> =
        progressFlow.map { (it as? PlaybackPosition.Timeshift)?.maxOffset ?: 0 }.distinctUntilChanged()

    fun observeProgramsInWindow(
        listOfEventsByDay: List<EventsByDay>,
        progressFlow: Flow<PlaybackPosition>
    ): Flow<List<ProgramEventItem>> {
        val visibleTimeFlow = observeTimeshiftInterval(progressFlow)
        val tickerFlow = flow {
            // Fires at once and then every minute; the finally block cancels the channel when the
            // collector stops.
            val tickerChannel = ticker(TimeUnit.MINUTES.toMillis(1), 0L)
            try {
                emitAll(tickerChannel)
            } finally {
                tickerChannel.cancel()
            }
        }

        return combine(
            visibleTimeFlow,
            tickerFlow
        ) { timeshiftInterval, _ ->
            val now = System.currentTimeMillis()
            // The window is subtracted from epoch milliseconds: with 7200000, an event is kept if
            // it ended no earlier than two hours before now. A zero window yields an empty list.
            if (timeshiftInterval > 0) {
                listOfEventsByDay
                    .flatMap { it.events.orEmpty() }
                    .distinct()
                    .map { it.copyWithValidType(Date(ManagerHolder.ntp.currentTimeMillis())) }
                    .filter {
                        (it.type == EventType.CATCHUP || it.type == EventType.CURRENT || it.type == EventType.PAST) &&
                            (it.endAt.time >= now - timeshiftInterval)
                    }

            } else {
                emptyList()
            }
        }.distinctUntilChanged()
    }
}
