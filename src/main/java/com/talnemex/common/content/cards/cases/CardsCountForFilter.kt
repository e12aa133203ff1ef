/*
 * Counts the cards in one collection under an optional filter, resolving the repository from a
 * toothpick scope once and passing the filter's parameters on each call.
 */
package com.talnemex.common.content.cards.cases

import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.CardsRepository
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import toothpick.Scope

class CardsCountForFilter(scope: Scope, private val collectionId: String) {
    private val cardsRepository: CardsRepository = scope.getInstance(CardsRepository::class.java, null)

    suspend operator fun invoke(filter: CollectionFiltersItem?): Int {
        // A null filter sends an empty parameter map, so no filter parameters reach the
        // repository.
        return cardsRepository.getCardsCount(CardsParams.ParamsForCollection(
                collectionId,
                filter?.buildApiParams() ?: emptyMap()
        ))
    }
}
