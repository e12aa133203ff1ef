/*
 * Merges the latest channel details, its day-grouped events, the availability state and the
 * favourite flag into one ChannelDetailState.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.stream.StreamItem

private object ObserveChannelDetailsStateCombine {
    fun invoke(
        item: StreamItem?,
        pair: Pair<ChannelDetailsItem, List<EventsByDay>?>,
        state: WatchAvailabilityState,
        isFav: Boolean?,
    ): ChannelDetailState {
        // A null events list becomes an empty list, while isFav is copied as is and may stay null.
        // Example: a pair of (details, null) with isFav true gives details with isFavorite true
        // and no events.
        val (details, events) = pair
        return ChannelDetailState(
            channelDetails = details.copy(
                isFavorite = isFav,
                eventsByDayList = events ?: emptyList(),
            ),
            availability = state,
        )
    }
}
