/*
 * Turns a tap on a programme event into an action. Future events toggle their reminder through the
 * view model. Past catch-up events open the event details screen with the event id and this
 * channel state's id.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.navigation.NavController
import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.smartphone.screens.programDetails.EventDetailsFragmentArgs
import resources.ViewIds

class ChannelEventClick(
    private val model: ChannelDetailsViewModel,
    private val navController: NavController,
    private val state: ChannelDetailState,
) : (ProgramEventItem) -> Unit {
    override fun invoke(event: ProgramEventItem) {
        return onEventClick(event)
    }

    fun onEventClick(event: ProgramEventItem) {
        // The future check comes first, so a future event of catch-up type still toggles its
        // reminder, and a past event of any other type does nothing.
        if (event.isFuture) {
            model.toggleReminder(event)
        } else if (event.type == EventType.CATCHUP) {
            navController.navigate(
                ViewIds.eventDetails,
                EventDetailsFragmentArgs(
                    event.id,
                    state.id,
                ).toBundle(),
            )
        }
    }
}
