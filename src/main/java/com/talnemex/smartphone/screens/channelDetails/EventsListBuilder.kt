/*
 * Builds the lazy-list content for a channel's schedule. For each day it emits a title row,
 * followed by either a skeleton of 30 placeholder rows, a no-events message, or one row per event.
 * Days are read in order from a snapshot list. Each event row gets an index across all days by
 * adding its position to that day's entry in dayOffsets. Selection lives in one shared int state
 * that holds this cross-day index, or -1 when nothing is selected; rows read it to draw themselves
 * and write it when tapped.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import resources.DimenRes
import com.talnemex.common.StringResources
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.utils.dayTitleColor
import com.talnemex.common.utils.dividerColor

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed directly where a
 * LazyListScope.() -> Unit content block is expected. dayOffsets must hold an entry for every day
 * index that reaches the event-row branch, or the lookup below fails.
 */
private class EventsListBuilder(
    private val eventsByDayList: SnapshotStateList<EventsByDay>,
    private val listScreenSize: MutableState<IntSize>,
    private val dayOffsets: List<Int>,
    private val selectedEvent: MutableIntState,
    private val onEventMoreClick: (ProgramEventItem) -> Unit,
    private val onEventIconClick: (ProgramEventItem) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) = p1.buildEventList()

    private fun LazyListScope.buildEventList() {
        eventsByDayList.forEachIndexed { dayIndex, eventsByDay ->
            val events = eventsByDay.events
            val eventsDay = eventsByDay.day
            // The day's start time keys every item of that day, and the string prefixes below keep
            // the title and placeholder keys from colliding within the same day.
            val key = eventsDay.startAt.time

            item(key = "title$key") {
                Text(
                    text = dayTitle(day = eventsDay, false),
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(DimenRes.dayTitleHorizontalPadding),
                        vertical = dimensionResource(DimenRes.dayTitleVerticalPadding),
                    ),
                    color = MaterialTheme.colors.dayTitleColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1,
                )
                Divider(
                    modifier = Modifier.padding(horizontal = dimensionResource(DimenRes.dayTitleVerticalPadding)),
                    color = MaterialTheme.colors.dividerColor()
                )
            }

            when {
                // Skeleton List
                events == EventsByDay.isNotLoaded() -> item(key = "placeholder$key") {
                    // Density turns the pixel size held in listScreenSize into dp, so the skeleton
                    // covers the same area as the measured list.
                    val density = LocalDensity.current
                    Column(
                        Modifier.size(
                            with(density) { listScreenSize.value.width.toDp() },
                            with(density) { listScreenSize.value.height.toDp() }
                        )
                    ) {
                        // All thirty placeholder rows sit inside this single list item, each keyed
                        // by its row index combined with the day key.
                        repeat(30) { index ->
                            val itemKey = index + key
                            EventPlaceHolder(key = itemKey)
                        }
                    }
                }
                // An empty day gets one centred message item, sized to the list and drawn on the
                // theme background.
                events.isEmpty() -> item(key = "not_available_placeholder$key") {
                    val density = LocalDensity.current
                    Box(
                        Modifier
                            .size(
                                with(density) { listScreenSize.value.width.toDp() },
                                with(density) { listScreenSize.value.height.toDp() }
                            )
                            .background(color = MaterialTheme.colors.background),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(StringResources.eventsNotAvailable),
                            style = MaterialTheme.typography.subtitle1
                        )
                    }
                }
                else -> {
                    // Event row keys combine each event's id with the day key.
                    items(
                        count = events.size,
                        key = { index -> events[index].id + key }
                    ) { index ->
                        // Index of the event across all days, used for selection
                        val globalIndex = dayOffsets[dayIndex] + index
                        val event = events[index]
                        val isSelected = selectedEvent.intValue == globalIndex

                        // Keying remember on the state and globalIndex reuses the same lambda
                        // across recompositions until the row's cross-day position changes.
                        val onClick = remember(selectedEvent, globalIndex) {
                            {
                                // Tapping the selected row clears the selection to -1, and tapping
                                // any other row moves the selection to it, so at most one row is
                                // selected: with 7 selected, tapping 7 gives -1 and tapping 3
                                // gives 3.
                                selectedEvent.intValue = if (selectedEvent.intValue == globalIndex) {
                                    -1
                                } else {
                                    globalIndex
                                }
                            }
                        }
                        // isFirst is true for the first event of each day, not only for the list's
                        // first row.
                        Event(
                            event = event,
                            isSelected = isSelected,
                            isFirst = index == 0,
                            onClick = onClick,
                            onMoreClick = onEventMoreClick,
                            onIconClick = onEventIconClick
                        )
                    }
                }
            }
        }
    }
}
