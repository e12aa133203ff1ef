/*
 * Emits the given channel card list downstream once, unchanged.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<CardInfo>>.emitRelatedChannels(items: List<CardInfo>) {
    emit(items)
}
