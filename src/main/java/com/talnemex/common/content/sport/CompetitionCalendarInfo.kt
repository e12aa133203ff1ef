/*
 * Holds what a competition calendar needs: the channels, the title, the competition id and every
 * day the competition spans, built from a CompetitionInfo.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.items.Day
import java.io.Serializable

data class CompetitionCalendarInfo(
    val channels: List<ShortChannelItem>,
    val days: List<Day>,
    val title: String,
    val competitionId: String,
) : Serializable {

    companion object {

        fun fromCompetition(
            competition: CompetitionInfo,
            channels: List<ShortChannelItem>,
        ): CompetitionCalendarInfo {
            val title = competition.title
            // Turns the competition's start and end into the full run of Day values from the first
            // day to the last.
            val days = Day.fromTime(competition.startAt).rangeTo(Day.fromTime(competition.endAt)).toList()
            return CompetitionCalendarInfo(channels = channels, days = days, title = title, competitionId = competition.id)
        }
    }
}
