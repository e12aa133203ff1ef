package com.talnemex.smartphone.screens.programDetails

import resources.ViewIds
import androidx.compose.runtime.State

/**
 * Does nothing while the state holds null. Otherwise it opens another event's details on the
 * current viewmodel's channel.
 */
private fun navigateToEvent(eventToNavigate:State<String?>, fragment: EventDetailsFragment) {
    eventToNavigate.value?.let { eventId ->
        fragment.router.navigate(
            ViewIds.eventDetailsFragment,
            EventDetailsFragmentArgs(
                id = eventId,
                channelId = fragment.viewModel.channelId
            ).toBundle()
        )
    }
}
