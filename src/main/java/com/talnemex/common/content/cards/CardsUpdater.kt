/*
 * Produces flows of refreshed card lists for the stretch of a list around what is on screen. The
 * range methods widen the visible index range, updateItemsInRange writes refreshed cards back into
 * a copy of the full list, and updateItems merges mutation updates, reminder ids and the optional
 * preview into each card. Channel lists take a separate path that merges current events from the
 * shared events repository into subtitles and progress.
 */
package com.talnemex.common.content.cards

import android.content.res.Resources
import app.paging.ItemsListState
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations
import com.talnemex.common.content.events.items.EpgInfo
import com.talnemex.common.content.stream.ObservePreviewItemInterface
import com.talnemex.common.content.stream.PreviewItem
import collections.wrap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import utils.getItemsByIndices
import utils.getItemsWithIndices
import toothpick.InjectConstructor

@InjectConstructor
class CardsUpdater(
    private val observeCurrentCardFromMutations: ObserveCurrentCardFromMutations,
) {
    /**
     * Set from outside; while it is null, the preview flow emits a single null, so updateItems
     * clears streamItem on every card it refreshes.
     */
    var observePreviewItem: ObservePreviewItemInterface? = null

    // Reminders are not tracked here, so no event is reported as having one.
    private fun observeEventsIdsWithReminders(list: List<CardInfo>): Flow<Set<String>> {
        return flowOf(emptySet())
    }

    private fun CardInfo.fillItem(
        eventsIdsWithReminders: Set<String>,
        preview: PreviewItem?,
    ): CardInfo {
        // hasReminder stays null for non-event cards, while an event card gets true only if it has
        // progress and its resourceId is in the set; the set is always empty here, so event cards
        // get false. streamItem keeps the preview only when its id equals the card id.
        val isEvent = contentType == ContentType.PROGRAM_EVENTS
        return copy(
            hasReminder = isEvent.takeIf { it }?.let { progress != null && resourceId in eventsIdsWithReminders },
            streamItem = preview?.takeIf { it.id == id },
        )
    }

    fun updateItems(
        items: List<CardInfo>,
        indicesToUpdate: Iterable<Int> = items.indices,
        cardsContext: CardsContext,
    ): Flow<List<CardInfo>> {
        val list = items.getItemsByIndices(indicesToUpdate)
        // combine waits for one value from each flow and then emits again on any change; the
        // preview source gets the full list, not only the selected cards.
        return combine(
            observeCurrentCardFromMutations(list, cardsContext),
            observeEventsIdsWithReminders(list),
            (observePreviewItem?.invoke(items) ?: flowOf(null))
        ) { updates, reminders, preview ->
            updates.map {
                it.fillItem(
                    eventsIdsWithReminders = reminders,
                    preview = preview
                )
            }
        }
    }

    private fun updateItemsInRange(
        items: List<CardInfo>,
        indices: Iterable<Int>,
        cardsContext: CardsContext,
    ): Flow<List<CardInfo>> {
        // Indices outside the list are dropped, and the i-th update lands at the i-th remaining
        // index, so indices -5..19 over 12 items map updates to positions 0..11.
        val correctedIndices = indices.filter { it in items.indices }.toList()

        // Updated cards are written back to their positions in the full list.
        return updateItems(items, indices, cardsContext)
                .map { updates ->
                    items.toMutableList().apply {
                        updates.forEachIndexed { index, cardInfo ->
                            val originalIndex = correctedIndices[index]
                            this[originalIndex] = cardInfo
                        }
                    }
                }
    }

    fun updateItemsNearVisibleRange(
        items: List<CardInfo>,
        visibleIndexRange: IntRange,
        cardsContext: CardsContext,
        range: Int = 20
    ): Flow<List<CardInfo>> {
        // Half of range pads each side, so visible 5..9 with range 20 becomes -5..19; out-of-list
        // bounds are filtered later.
        val indicesOffset = range / 2
        val newRange = IntRange(visibleIndexRange.first - indicesOffset, visibleIndexRange.last + indicesOffset)
        return updateItemsInRange(items, newRange, cardsContext)
    }

    fun updateListStateNearVisibleRange(
        itemsListState: ItemsListState<CardInfo>,
        visibleIndexRange: IntRange,
        cardsContext: CardsContext,
        range: Int = 10
    ): Flow<ItemsListState<CardInfo>> {
        // Same widening with a smaller default: 5..9 with range 10 becomes 0..14, and the result
        // is wrapped back into a copy of the state.
        val indicesOffset = range / 2
        val newRange = IntRange(visibleIndexRange.first - indicesOffset, visibleIndexRange.last + indicesOffset)
        val items = itemsListState.items
        return updateItemsInRange(items, newRange, cardsContext)
                .map { itemsListState.copy(items = it.wrap()) }
    }

    fun updateChannelsNearVisibleRange(
        items: List<CardInfo>,
        visibleIndexRange: IntRange,
        resources: Resources,
        range: Int = 3,
    ): Flow<List<CardInfo>> {
        // Returns early only when both the list and the visible range are empty.
        if (items.isEmpty() && visibleIndexRange.isEmpty()) return flowOf(items)
        // The whole range pads each side here, so visible 4..6 with range 3 asks for events at
        // positions 1..9.
        val first = visibleIndexRange.first - range
        val last = visibleIndexRange.last + range
        val resourceIds = items.getItemsWithIndices(first, last)
                .mapNotNull { it.resourceId }

        val currentEvents = RepositoryHolder.eventsRepository.observeAndFetchCurrentEvents(resourceIds)
        val preview = observePreviewItem?.invoke(items)
                ?: flowOf(null)
        return combine(currentEvents, preview) { eventsMap, preview ->
            items.mapIndexed { index, it ->
                val eventProgress = eventsMap[it.resourceId]
                    ?.takeIf { index in first..last }
                    ?.let { event ->
                        when (event) {
                            // A loading event gives null, as cards outside first..last do, so
                            // those cards come back unchanged; Unavailable sets the localized text
                            // and clears progress.
                            EpgInfo.Loading -> null
                            is EpgInfo.Loaded -> event.event.name to event.event.progress
                            is EpgInfo.Unavailable -> resources.getString(StringResources.epg_unavailable) to null
                        }
                    }

                if (eventProgress != null) {
                    it.copy(
                        subtitle = eventProgress.first,
                        progress = eventProgress.second,
                        streamItem = preview?.takeIf { pr -> pr.id == it.id }
                    )
                } else it
            }
        }
    }
}
