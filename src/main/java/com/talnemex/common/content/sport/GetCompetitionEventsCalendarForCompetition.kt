/*
 * Builds the event calendar for one competition. It loads the competition, fetches the short list
 * of only that competition's channels, and loads each channel's programme events in parallel over
 * a short window around the current NTP time, clipped to the competition dates. The events are
 * merged, deduplicated, sorted by start time and filtered to this competition before being wrapped
 * with the calendar info.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.items.ProgramEventItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import toothpick.InjectConstructor
import java.util.Date
import java.util.concurrent.TimeUnit

@InjectConstructor
class GetCompetitionEventsCalendarForCompetition(
    private val competitionRepository: CompetitionRepository,
) {

    private val calendarDaysLimitBackward = 1
    private val calendarDaysLimitForward = 2

    /**
     * Returns null when no channel has an event of this competition inside the window.
     */
    suspend operator fun invoke(competitionId: String): CompetitionEventsCalendarItem? {
        val competition = competitionRepository.getCompetition(competitionId)
        val competitionInfo = competition.info
        val channels = RepositoryHolder.channelsRepository.getShortChannelsList(
            filter = PaginationParams(), showingOnly = competitionInfo.channelsIds
        ).items
        val calendarInfo = CompetitionCalendarInfo.fromCompetition(competitionInfo, channels)
        val matchEvents = loadMatchesCalendarEvents(competitionInfo, channels)

        return (if (matchEvents.isEmpty()) null
        else CompetitionEventsCalendarItem.fromEvents(calendarInfo, matchEvents))
    }

    private suspend fun loadMatchesCalendarEvents(
        competition: CompetitionInfo,
        channels: List<ShortChannelItem>,
    ): List<ProgramEventItem> {
        val now = Date(ManagerHolder.ntp.currentTimeMillis())

        // Interval is limited by the competition dates and a few days around the current time
        val beforeTime = minOf(competition.endAt.time, now.time)
        val start = maxOf(
            Date(beforeTime - TimeUnit.DAYS.toMillis(calendarDaysLimitBackward.toLong())),
            competition.startAt
        )

        val afterTime = maxOf(competition.startAt.time, now.time)
        val end = minOf(
            Date(afterTime + TimeUnit.DAYS.toMillis(calendarDaysLimitForward.toLong())),
            competition.endAt
        )

        // coroutineScope waits for every channel load, and if one load fails the others are
        // cancelled and the failure is rethrown.
        val results = coroutineScope {
            channels
                .map { channel ->
                    async {
                        val channelEvents = RepositoryHolder.eventsRepository
                            .getOrLoadEventsByInterval(channel.id, start, end)

                        channelEvents.map { program ->
                            ProgramEventItem.fromRaw(program, channel, now)
                        }
                    }
                }
                .awaitAll()
        }

        // distinct relies on ProgramEventItem equality to drop events that were returned by more
        // than one channel load.
        return results
            .asSequence()
            .flatten()
            .distinct()
            .sortedBy { it.startAt }
            .filter { it.competitionId == competition.id }
            .toList()
    }
}
