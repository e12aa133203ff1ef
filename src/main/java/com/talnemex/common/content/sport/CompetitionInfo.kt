/*
 * Converts a competition DTO into its display form, parsing both dates and widening them to whole
 * days.
 */
package com.talnemex.common.content.sport

import com.talnemex.common.content.events.items.Day
import com.talnemex.common.content.sport.dtos.CompetitionDto
import com.talnemex.difflist.Identifiable
import dates.DateParser
import java.io.Serializable
import java.util.Date

data class CompetitionInfo(
    override val id: String,
    val title: String,
    val startAt: Date,
    val endAt: Date,
    val channelsIds: List<String>,
) : Identifiable, Serializable {

    companion object {
        fun fromDto(dto: CompetitionDto): CompetitionInfo {
            val startAt = DateParser.parse(dto.startAt)
            val endAt = DateParser.parse(dto.endAt)
            // minOf and maxOf keep start no later than end even if the DTO swaps them; the start
            // is then moved to the beginning of its day and the end to the end of its day.
            return CompetitionInfo(
                id = dto.id,
                title = dto.title,
                startAt = Day.fromTime(minOf(startAt, endAt)).startAt,
                endAt = Day.fromTime(maxOf(startAt, endAt)).endAt,
                channelsIds = dto.channelsIds ?: emptyList(),
            )
        }
    }

}
