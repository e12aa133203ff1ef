/*
 * Turns one search into a live list of top matches: cards are fetched once, only mutable ones are
 * watched for mutations, and each emission overlays updated cards on the fetched list.
 */
package com.talnemex.common.content.search.cases

import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cards.CardsParams
import com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations
import com.talnemex.common.content.search.SearchRepository
import com.talnemex.common.content.search.TopMatchItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class GetTopMatches(
    private val searchRepository: SearchRepository,
    private val cardsMutation: ObserveCurrentCardFromMutations
) {

    /**
     * Suspends only for the repository fetch; the returned flow then emits once straight away and
     * again on each emission of the mutation flow.
     */
    suspend operator fun invoke(search: CardsParams.ParamsForSearch): Flow<List<TopMatchItem>> {
        // The full list is kept, not just the mutable subset, because the final map walks it. With
        // three fetched cards and one mutated, the output has three items in fetch order, one
        // replaced, and any id missing from the mutations falls back to its fetched card.
        val channels = searchRepository.getCardsForSearch(search).items
        return channels
            .filter { it.mutable }
            .let { cardsMutation(it, CardsContext.Screen("search")) }
            // Start with no mutations so the original cards are shown right away
            .onStart {
                emit(emptyList())
            }
            .map { cards ->
                channels.map {
                    (cards.find { card -> card.id == it.id } ?: it)
                        .let { TopMatchItem.fromCardInfo(it) }
                }
            }
    }
}
