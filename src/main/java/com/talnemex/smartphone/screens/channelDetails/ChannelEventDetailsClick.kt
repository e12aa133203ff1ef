/*
 * Opens the event details screen for a tapped programme event and passes the event id and the
 * channel state id as navigation arguments, without checking the event's timing or type.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.navigation.NavController
import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.smartphone.screens.programDetails.EventDetailsFragmentArgs
import resources.ViewIds

class ChannelEventDetailsClick(
    private val navController: NavController,
    private val state: ChannelDetailState,
) : (ProgramEventItem) -> Unit {
    override fun invoke(event: ProgramEventItem) {
        return onEventDetailsClick(event)
    }

    fun onEventDetailsClick(event: ProgramEventItem) {
        // Unlike ChannelEventClick, this navigates for future events and for every event type.
        navController.navigate(
            ViewIds.eventDetails,
            EventDetailsFragmentArgs(
                event.id,
                state.id,
            ).toBundle(),
        )
    }
}
