/*
 * Builds an immutable model of one programme slot, either from a transfer object or as a
 * placeholder for a gap. fromDto parses and orders the two times, picks an image, resolves the
 * channel id and flags a catch-up blackout when the slot's span meets any given blackout interval.
 */
package com.talnemex.common.content.events.items

import com.talnemex.common.content.Progress
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.events.dto.ProgramEventDto
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable
import java.util.Date
import dates.DateParser

data class RawEventItem(
    override val id: String,
    val name: String,
    val subtitle: String?,
    val startAt: Date,
    val endAt: Date,
    val preview: Image?,
    val descriptionHtml: String,
    val channelId: String,
    val programId: String,
    val ratingItem: RatingItem?,
    val isCatchupBlackout: Boolean,
    val competitionId: String?,
    val seasonNumber: String?,
    val episodeNumber: String?)
    : Identifiable {

    /**
     * Built on first access and then reused; being declared in the body, it takes no part in the
     * data-class equals, hashCode or copy.
     */
    val progress by lazy { Progress.Dynamic(startAt, endAt) }

    companion object {
        fun fromDto(
            dto: ProgramEventDto,
            blackouts: List<Interval>,
            chId: String? = null
        ): RawEventItem {
            val parsedStart = DateParser.parse(dto.startAt)
            val parsedEnd = DateParser.parse(dto.endAt)
            // Reversed times are swapped, so a start of 10:00 with an end of 09:00 becomes 09:00
            // to 10:00 and the interval never runs backwards.
            val startAt = minOf(parsedStart, parsedEnd)
            val endAt = maxOf(parsedStart, parsedEnd)
            val interval = Interval(startAt.time, endAt.time)

            return RawEventItem(
                id = dto.id,
                name = dto.name,
                subtitle = dto.subtitle,
                startAt = startAt,
                endAt = endAt,
                preview = Image.preview(dto.images) ?: Image.poster(dto.images),
                channelId = chId ?: dto.channelId!!,
                ratingItem = RatingItem.fromDto(dto.certificationRatings),
                descriptionHtml = dto.description.orEmpty(),
                programId = dto.programId.orEmpty(),
                isCatchupBlackout = blackouts.any { it.intersects(interval) },
                competitionId = dto.competitionId,
                episodeNumber = dto.episodeNumber,
                seasonNumber = dto.seasonNumber
            )
        }

        fun createUnavailable(start: Date, end: Date, chId: String) = RawEventItem(
            id = "id_unavailable",
            name = "",
            subtitle = "",
            startAt = start,
            endAt = if (end > start) end else start, // end never precedes start
            preview = null,
            descriptionHtml = "",
            channelId = chId,
            ratingItem = null,
            programId = "",
            isCatchupBlackout = true,
            competitionId = null,
            seasonNumber = null,
            episodeNumber = null
        )
    }
}
