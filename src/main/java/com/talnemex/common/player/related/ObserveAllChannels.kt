/*
 * Streams the repository's channel lists, converting each emitted list's items to card entries.
 */
package com.talnemex.common.player.related

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.cards.CardInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object ObserveAllChannels {
    /**
     * An empty channel list yields an empty card list.
     */
    operator fun invoke(ignoreAccess: Boolean): Flow<List<CardInfo>> =
        RepositoryHolder.allChannelsRepository(ignoreAccess)
            .map { it.map { it.toCardInfo() } }
}
