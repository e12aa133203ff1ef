package com.talnemex.common.features.viewmodels.cardCollection.observeCards

import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.features.selection.SelectionState

/**
 * @param selectionState State for update of [CardItem] according to the change of selection.
 * @param isItemsLoading true if the observed list of cards is in loading state
 */
data class CardsState(
    val selectionState: SelectionState<CardItem>,
    val isItemsLoading: Boolean,
)
