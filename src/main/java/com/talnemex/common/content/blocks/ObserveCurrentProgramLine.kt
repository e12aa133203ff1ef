/*
 * Builds a stream of items for a current-program-line block: the channel is loaded by the block's
 * slug, then each update of its current events is mapped to an item with title, channel and event.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.events.items.EpgInfo
import com.talnemex.common.content.pages.dtos.PageBlockType
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class ObserveCurrentProgramLine {
    /**
     * The leading empty map yields an item with a null event before any events arrive; an entry
     * that is not EpgInfo.Loaded also gives null.
     */
    operator fun invoke(block: PageBlockType.CurrentProgramLine): Flow<CurrentProgramLineItem> =
        asFlow { RepositoryHolder.channelsRepository.get(block.channelSlug, true) }
            .flatMapLatest { channel ->
                RepositoryHolder.eventsRepository
                    .observeAndFetchCurrentEvents(listOf(channel.id))
                    .onStart { emit(emptyMap()) }
                    .map { eventsById ->
                        CurrentProgramLineItem(
                            title = block.title,
                            channelItem = channel,
                            eventItem = (eventsById[channel.id] as? EpgInfo.Loaded)?.event
                        )
                    }
            }
}
