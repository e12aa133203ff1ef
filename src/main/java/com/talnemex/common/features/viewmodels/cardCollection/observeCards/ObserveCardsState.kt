/*
 * Merges the card list from ObserveWithCards with the selection state of DeleteItemsUseCase into
 * one CardsState flow, and delegates scroll and selection calls to those two objects. Items passed
 * to the deletion callback are forwarded to onItemsChanged.
 */
package com.talnemex.common.features.viewmodels.cardCollection.observeCards

import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.features.deletion.DeletableSelection
import com.talnemex.common.features.deletion.DeleteItemsUseCase
import com.talnemex.common.features.selection.ItemsGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import listeners.ScrollNearEndHandler
import toothpick.Scope
import toothpick.ktp.extension.getInstance

/**
 * Provides capability to observe state of collection of [CardItem] models.
 *
 * The [ObserveWithCards] provides capability to observe items. The [DeleteItemsUseCase] provides a
 * capability to select and delete items.
 */
class ObserveCardsState(
    private val scope: Scope,
    val deleteItemsUseCase: DeleteItemsUseCase<CardItem> = scope.getInstance(),
    private val observeWithCards: ObserveWithCards,
    private val onItemsChanged: (suspend ((items: List<CardItem>) -> Unit))? = null
) : ScrollNearEndHandler by observeWithCards,
    DeletableSelection<String> by deleteItemsUseCase {

    init {
        // Registered at construction, so it is in place before observeState is collected; each
        // call launches on a new IO scope, not the collector's.
        deleteItemsUseCase.setCallback { items ->
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                // A null onItemsChanged makes this a no-op, matching isSelectionAllowed being
                // false below.
                onItemsChanged?.invoke(items)
            }
        }
    }

    fun observeState(): Flow<CardsState> = observeWithCards.observeCards {
        // Hands observeCards a hook that schedules a selection reset.
        deleteItemsUseCase.scheduleReset()
    }.flatMapLatest { listState ->
        val group = ItemsGroup("stub", items = listState.items)
        // All cards share one group; flatMapLatest drops the previous selection flow on each new
        // list.
        deleteItemsUseCase.observeItems(
            listOf(group),
            isSelectionAllowed = onItemsChanged != null
        ).map { selectionState ->
            CardsState(
                selectionState = selectionState,
                isItemsLoading = listState.isLoading
            )
        }
    }

}
