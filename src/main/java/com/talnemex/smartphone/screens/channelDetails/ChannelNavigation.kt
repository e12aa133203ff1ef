package com.talnemex.smartphone.screens.channelDetails

import androidx.navigation.NavController
import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.smartphone.screens.programDetails.EventDetailsFragmentArgs
import res.ViewIds

/**
 * Opens the details of a program of the channel's schedule ("more" under an expanded program).
 */
fun NavController.navigateToEventDetails(event: ProgramEventItem, state: ChannelDetailState) =
    navigate(ViewIds.EVENT_DETAILS, EventDetailsFragmentArgs(event.id, state.channelDetails.id).toBundle())
