/*
 * Builds one page of match items for a competition, each paired with the catch-up blackout
 * intervals of its channel. The matches page is loaded first, and its distinct channel ids drive a
 * channel lookup. The blackout intervals for those channels are then fetched concurrently and
 * turned into a map by channel id. Each match is converted together with that map and a clock
 * reading taken from the NTP manager.
 */
package com.talnemex.common.content.sport

import app.paging.ItemsChunk
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.sport.items.MatchInfoItem
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import toothpick.InjectConstructor

@InjectConstructor
class GetMatches(
    private val competitionRepository: CompetitionRepository,
) {
    private suspend fun loadChannelsWithBlackout(
        channelsFromMatches: List<String>
    ): List<Pair<ShortChannelItem, List<Interval>?>> =
        if (channelsFromMatches.isEmpty()) {
            emptyList()
        } else {
            val channels = ApiUtils.loadAllItemsByIds(ids = channelsFromMatches) { ids ->
                RepositoryHolder.channelsRepository.getShortChannelsList(
                    filter = PaginationParams(offset = 0, limit = ids.size),
                    showingOnly = ids,
                ).items
            }

            // One async blackout lookup runs per channel, and coroutineScope waits for all of
            // them; if any lookup throws, the rest are cancelled and the error propagates.
            coroutineScope {
                channels.map {
                    async {
                        it to RepositoryHolder.blackoutsRepository.getCatchupBlackoutIntervals(it.id)
                    }
                }.awaitAll()
            }.filterIsInstance<Pair<ShortChannelItem, List<Interval>?>>()
        }

    suspend operator fun invoke(
        id: String,
        params: PaginationParams,
    ): ItemsChunk<PaginationParams, MatchInfoItem> {
        val matches = competitionRepository.getMatches(competitionId = id, pagination = params)
        // Matches without an event or channel contribute no id, and distinct means each channel is
        // fetched once.
        val matchChannels = matches.items.mapNotNull { it.event?.channel?.id }.distinct()
        val blackoutsByChannel =
            loadChannelsWithBlackout(matchChannels).associate { it.first.id to it.second.orEmpty() }
        // Time comes from the NTP manager rather than the device clock.
        val now = Date(ManagerHolder.ntp.currentTimeMillis())
        return matches.map { MatchInfoItem.fromDto(it, blackoutsByChannel, now) }
    }
}
