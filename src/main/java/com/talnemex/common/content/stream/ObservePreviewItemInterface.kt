/*
 * Single-method contract that maps a card list to a flow of optional preview items.
 */
package com.talnemex.common.content.stream

import com.talnemex.common.content.cards.CardInfo

import kotlinx.coroutines.flow.Flow

fun interface ObservePreviewItemInterface {
    operator fun invoke(cards: List<CardInfo>): Flow<PreviewItem?>
}
