/*
 * Shows the given channel cards at once, then replaces them with related channels derived from the
 * loaded channel source.
 */
package com.talnemex.common.player.related

import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.utils.loadingOrContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart

internal fun ObserveRelatedContent.relatedChannelsLatest(
    channelsFlow: Flow<List<CardInfo>>
): Flow<List<CardInfo>> {
    // A newer list cancels work for the older one, and onStart emits the list before loading
    // finishes.
    return channelsFlow.flatMapLatest { list ->
        channelsSource().loadingOrContent()
            .flatMapLatest { channels -> relatedChannels(channels, list) }
            .onStart { emit(list) }
    }

}
