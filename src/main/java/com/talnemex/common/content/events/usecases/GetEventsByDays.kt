/*
 * Works out a range of days around the current NTP-synced time and splits one channel's program
 * events into per-day groups. getDays picks the span from explicit counts, or from config and an
 * optional catchup period. The invoke overloads resolve the channel and range, then load events
 * for the whole span in one call. They split those events by day and turn each into a display item
 * using one shared "now".
 */
package com.talnemex.common.content.events.usecases

import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.events.items.DaysRange
import com.talnemex.common.content.events.items.EventsByDay
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ManagerHolder
import java.util.Date
import java.util.concurrent.TimeUnit
import toothpick.InjectConstructor

@InjectConstructor
class GetEventsByDays {

    /**
     * A null count falls back: backward through calculateDaysBackward, forward from config. For
     * example, backward 3 and forward 2 give today-3 through today+2, inclusive.
     */
    fun getDays(
        daysBackward: Int? = null,
        daysForward: Int? = null,
        catchupDuration: PeriodItem? = null
    ): DaysRange {
        val calculatedDaysBackward = daysBackward ?: calculateDaysBackward(catchupDuration)
        val calculatedDaysForward = daysForward
            ?: RepositoryHolder.configRepository.baseConfig.epgPageDaysForward
        val today = Day.fromTime(Date(ManagerHolder.ntp.currentTimeMillis()))
        return today.copyWithDaysOffset(-calculatedDaysBackward)
            .rangeTo(today.copyWithDaysOffset(calculatedDaysForward))
    }

    suspend operator fun invoke(
        channel: ChannelDetailsItem,
        days: DaysRange
    ): List<EventsByDay> {
        // One repository call covers the whole span, from the start of the first day to the end of
        // the last, so per-day filtering needs no further loads.
        val items = RepositoryHolder.eventsRepository.getOrLoadEventsByInterval(
            channel.id,
            days.start.startAt,
            days.endInclusive.endAt
        )
        // Read once so every item in every day is compared against the same instant.
        val now = Date(ManagerHolder.ntp.currentTimeMillis())
        return days.map { day ->
            val events = items.filter {
                // Strict overlap test: an event crossing midnight lands in both days, while one
                // ending exactly at a day's start is left out.
                it.startAt.before(day.endAt) && it.endAt.after(day.startAt)
            }
            EventsByDay(
                day,
                events.map {
                    ProgramEventItem.fromRaw(
                        it,
                        channel.info.catchupPeriod,
                        channel.info.name,
                        channel.info.logo,
                        now
                    )
                }
            )
        }
    }

    suspend operator fun invoke(
        channel: ChannelDetailsItem,
        daysBackward: Int? = null,
        daysForward: Int? = null
    ): List<EventsByDay> {
        // With no catchup period passed, a null daysBackward resolves to the config value alone.
        return invoke(channel, getDays(daysBackward, daysForward))
    }

    suspend operator fun invoke(
        channelId: String,
        daysBackward: Int? = null,
        daysForward: Int? = null
    ): List<EventsByDay> {
        val channel = RepositoryHolder.channelsRepository.get(channelId)
        return invoke(channel, getDays(daysBackward, daysForward))
    }

    // Falls back to the configured value; a catchup period inside the valid interval can extend it.
    private fun calculateDaysBackward(catchupDuration: PeriodItem?): Int {
        var result = RepositoryHolder.configRepository.baseConfig.epgPageDaysBackward

        catchupDuration
            ?.toTimeInterval(TimeUnit.DAYS)
            ?.toInt()
            ?.takeIf { it in validChannelGuideDaysBackwardInterval }
            ?.let {
                // With config 7, a 14-day catchup gives 14 and a 3-day catchup keeps 7. A 30-day
                // catchup falls outside 0..21 and is ignored, leaving 7.
                result = it.coerceAtLeast(result)
            }

        return result
    }

    companion object {
        private val validChannelGuideDaysBackwardInterval = 0..21
    }
}
