package com.talnemex.smartphone.screens.programDetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.programs.ProgramDetailsViewModel
import com.talnemex.smartphone.screens.base.LocalRouter
import resources.ViewIds

// Row content of the events list: draws one event, an icon click goes to the view model,
// a row click opens that event's details in place of the current ones.
class EventListItem(
    private val items: List<ProgramEventItem>,
    private val fragment: EventDetailsFragment,
    private val currentEvent: ProgramEventItem,
) {

    @Composable
    operator fun invoke(lazyItem: LazyItemScope, index: Int) {
        val item = items[index]
        val navController = LocalRouter.current.navController
        // The screen's view model, as the fragment made it.
        val viewModel = remember(fragment) { ViewModelProvider(fragment)[ProgramDetailsViewModel::class.java] }
        // The row counts as playing when its event is the one whose details are open, judged
        // by id only.
        val isPlaying = item.id == currentEvent.id
        // The icon handler is rebuilt only when the item or the fragment changed.
        val onIconClick = remember(item, fragment) { { viewModel.onEventIconClick(item) } }
        fragment.EventRow(isPlaying, item, onIconClick) { event ->
            val destinationId = ViewIds.eventDetailsFragment
            // Popping up to and including the current details screen replaces it, so
            // moving between events does not pile up back-stack entries.
            navController.navigate(
                destinationId,
                EventDetailsFragmentArgs(event.id, viewModel.channelId).toBundle(),
                NavOptions.Builder().setPopUpTo(destinationId, true, false).build(),
            )
        }
    }
}
