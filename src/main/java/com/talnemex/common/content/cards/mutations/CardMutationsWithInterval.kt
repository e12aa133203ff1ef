/*
 * Pairs one interval with a list of card mutation states.
 */
package com.talnemex.common.content.cards.mutations

import com.talnemex.tv.guide.core.data.Interval

data class CardMutationsWithInterval(
    val interval: Interval,
    val cardMutations: List<CardMutationState>
)
