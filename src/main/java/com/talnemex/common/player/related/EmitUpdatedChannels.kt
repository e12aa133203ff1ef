/*
 * Forwards each list the updater emits for channels near the visible index range, returning only
 * when that flow completes.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<List<CardInfo>>.emitUpdatedChannels(
    owner: ObserveRelatedContent,
    items: List<CardInfo>,
    indexRange: IntRange,
) {
    emitAll(owner.cardsUpdater.updateChannelsNearVisibleRange(items, indexRange, owner.resources))
}
