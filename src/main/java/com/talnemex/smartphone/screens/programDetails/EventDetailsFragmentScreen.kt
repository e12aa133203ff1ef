/*
 * Opens the event details screen for the id held in the given State and does nothing while that
 * state is null. It carries over channelId from the current fragment's arguments.
 */
package com.talnemex.smartphone.screens.programDetails

import resources.ViewIds
import androidx.compose.runtime.State
import com.talnemex.smartphone.screens.base.getRouter

internal fun navigateToEvent(eventToNavigate:State<String?>, fragment: EventDetailsFragment) {
    // Autoplay is not passed, so the new screen gets its default of false.
    eventToNavigate.value?.let { eventId ->
        fragment.getRouter().navigate(
            ViewIds.eventDetailsFragment,
            EventDetailsFragmentArgs(
                id = eventId,
                channelId = EventDetailsFragmentArgs.fromBundle(fragment.requireArguments()).channelId
            ).toBundle()
        )
    }
}
