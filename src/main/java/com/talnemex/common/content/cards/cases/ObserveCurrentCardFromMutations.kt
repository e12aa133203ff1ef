package com.talnemex.common.content.cards.cases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsRepository
import com.talnemex.common.content.cards.mutations.CardMutationState
import com.talnemex.common.content.cards.mutations.CardMutationsWithInterval
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import toothpick.InjectConstructor

@InjectConstructor
class ObserveCurrentCardFromMutations(
    private val cardsRepository: CardsRepository,
) {
    /**
     * Observes changes for the list of [cards] based on the mutations of the [cardsContext].
     *
     * Mutations may be timer-based, so this use case emits changes multiple times as needed.
     *
     * @param cards The original list of items.
     * @param cardsContext The context for which the mutations are requested.
     * @return A [Flow] emitting the current card updates based on [cards].
     */
    operator fun invoke(cards: List<CardInfo>, cardsContext: CardsContext): Flow<List<CardInfo>> =
        observeCurrentMutationsForCards(cards, cardsContext)
            .flatMapLatest { mapIdToMutations ->
                if (mapIdToMutations.isNotEmpty()) {
                    // combine waits until every card flow has emitted once, so one list is
                    // produced per full set of cards, in the order of cards.
                    combine(
                        cards.map { info ->
                            observeCurrentCardFromMutations(info, mapIdToMutations[info.id]?.cardMutations)
                        },
                    ) { array -> array.toList() }
                } else {
                    // With no mutations the list is passed through unchanged, and no per-card
                    // flows are started.
                    flowOf(cards)
                }
            }

    /**
     * Observes the current card based on the provided [cardItem] and any related mutations.
     *
     * Emits the card of each mutation that is active at the current time and waits until its interval ends.
     * If no mutation is active, it emits the original [cardItem].
     *
     * @param cardItem The base [CardInfo] of a card to be mutated
     * @param stateForCard A list of mutations related to card changes.
     * @return A [Flow] emitting the mutated [CardInfo], or the original [cardItem] if no mutations are applied.
     */
    private fun observeCurrentCardFromMutations(
        cardItem: CardInfo,
        stateForCard: List<CardMutationState>?,
    ): Flow<CardInfo> = flow {
        var hasActiveMutation = false
        stateForCard?.forEach { mutations ->
            if (mutations.interval.containsTime(ManagerHolder.ntp.currentTimeMillis())) {
                hasActiveMutation = true
                emit(mutations.cardInfo)
                val delayTime = mutations.interval.end.time - ManagerHolder.ntp.currentTimeMillis()
                // The extra second puts the clock past the end, so isActive on a later entry is
                // tested after this interval has closed; with a past end date the delay is
                // non-positive and returns at once.
                delay(delayTime + 1000) // wait until one second after the interval ends
            }
        }
        // Once any mutation was shown, the base card is not emitted again when the flow ends.
        if (!hasActiveMutation) {
            emit(cardItem)
        }
    }

    /**
     * Observes mutations for the provided list of card information in a specific context.
     *
     * It emits the map with all mutations for the mutable items of the list, and emits it again
     * after the nearest mutation interval ends.
     *
     * @param items A list of original CardInfo objects.
     * @param cardsContext The context in which the mutations are observed.
     * @return A Flow emitting a map where the key is the card ID and the value is the mutations of the card with interval.
     */
    private fun observeCurrentMutationsForCards(
        items: List<CardInfo>,
        cardsContext: CardsContext,
    ): Flow<Map<String, CardMutationsWithInterval>> {
        return flow {
            val mutableIds = items.filter { it.mutable }.map { it.id }.toSet()
            if (mutableIds.isEmpty()) {
                // A single emission lets the flatMapLatest above still pass the original list
                // through.
                emit(emptyMap()) // emit empty map if there are no mutable items
            } else {
                do {
                    val now = ManagerHolder.ntp.currentTimeMillis()
                    val cachedItems = cardsRepository.getCachedMutations(cardsContext.value, mutableIds, now)
                    emit(cachedItems)
                    // Only ids missing from the cache are requested, so cached ones are not
                    // fetched again on each pass.
                    val requestingIds = mutableIds.filterNot { cachedItems.containsKey(it) }.toSet()
                    val loadedItems = cardsRepository.loadCardMutations(requestingIds, now, cardsContext)
                    // On a key in both maps the cached value wins, because the right operand of
                    // plus overrides the left.
                    val allData = loadedItems + cachedItems
                    if (loadedItems.isNotEmpty()) { // emit map with all mutations if there are new mutations
                        emit(allData)
                    }
                    val nextItemEndTime = ManagerHolder.ntp.currentTimeMillis() // current time after loading
                    // Only end times still in the future count; when none remain the loop breaks
                    // and the flow completes, as nothing else is scheduled to change.
                    val mutationEndTime = allData.values.map { it.interval.end.time }.filter { it > nextItemEndTime }.minOrNull() ?: break
                    // Example: an interval ending at 10,000 ms checked at 7,500 ms waits 3,500 ms,
                    // then re-reads the cache and reloads.
                    delay(mutationEndTime - nextItemEndTime + 1000)
                } while (true)
            }
        }
    }
}
