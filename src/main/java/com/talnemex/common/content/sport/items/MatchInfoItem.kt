/*
 * Turns sport match DTOs into MatchInfoItem, a display model that also carries a match content
 * identity built from its id. MatchDetailsDto goes through fromDetailsDto, and MatchDto goes
 * through either fromDto overload. The three-argument overload first builds the program event from
 * the channel's catch-up blackout intervals and the current time, then hands off to the
 * two-argument one. Both paths take competitors by list position, label the stage from its title
 * or a localized fallback, and turn missing text into empty strings.
 */
package com.talnemex.common.content.sport.items

import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.events.items.ProgramEventInfoItem
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.sharing.ContentSharingHelper
import com.talnemex.common.content.sport.dtos.CompetitionStageUnitDto
import com.talnemex.common.content.sport.dtos.MatchDetailsDto
import com.talnemex.common.content.sport.dtos.MatchDto
import com.talnemex.difflist.SluggableItem
import dates.DateParser
import java.util.Date

data class MatchInfoItem(
    override val id: String,
    override val slug: String?,
    val startAt: Date,
    val firstCompetitor: MatchCompetitorItem?,
    val secondCompetitor: MatchCompetitorItem?,
    val stageLabel: String,
    val stageUnitId: String,
    val stadiumName: String,
    val cityName: String,
    val title: String,
    val event: ProgramEventInfoItem?,
    val banner: Image?,
    val share: String?,
) : SluggableItem, WithContentIdentity {
    /**
     * Declared in the body rather than the constructor, so it is left out of equals and hashCode,
     * and copy() recomputes it from the new id.
     */
    override val identity: ContentIdentity = ContentIdentity.match(id)

    companion object {
        // Fallback stage titles for well-known stage ids when the backend sends no title.
        private val stageIdToTitleRes = mapOf(
            "round_of_16" to StringResources.roundOf16,
            "quarter_finals" to StringResources.quarterFinals,
            "semi_finals" to StringResources.semiFinals,
            "third_place_match" to StringResources.thirdPlaceMatch,
            "final" to StringResources.finalMatch,
        )

        // The label is the backend title, or else a localized string looked up by uid, or else an
        // empty string. A null uid is looked up as the empty string, which matches no key. For
        // example, uid "final" with no title yields the finalMatch string, and a null uid with no
        // title yields "".
        private fun CompetitionStageUnitDto.getStageLabel(): String {
            return title ?: stageIdToTitleRes[uid ?: ""]?.let { TvApplication.instance.getString(it) } ?: ""
        }

        // Competitors are taken from index 0 and 1 of the list, and null is passed when the list
        // is missing or shorter. The banner prefers the DTO's images and falls back to the event
        // preview.
        fun fromDetailsDto(
            dto: MatchDetailsDto,
            event: ProgramEventInfoItem?
        ): MatchInfoItem = MatchInfoItem(
            id = dto.id,
            slug = dto.slug,
            startAt = DateParser.parseDate(dto.startsAt),
            firstCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
            secondCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
            stageLabel = dto.stage.getStageLabel(),
            stageUnitId = dto.stage.id,
            stadiumName = dto.stadium?.title ?: "",
            cityName = dto.stadium?.city ?: "",
            title = dto.title ?: "",
            event = event,
            banner = Image.banner(dto.images) ?: event?.preview,
            share = ContentSharingHelper.matchMessage(dto.id, dto.title ?: "")
        )

        // Selects the blackout intervals for the event's channel. With no event, no channel id or
        // no map entry, the list is empty. The list and now are then passed to fromShortDto.
        fun fromDto(
            dto: MatchDto,
            catchupBlackoutIntervalsByChannelId: Map<String, List<Interval>>,
            now: Date,
        ): MatchInfoItem {
            val event = dto.event?.channel?.id?.let { channelId ->
                catchupBlackoutIntervalsByChannelId[channelId]
            } ?: emptyList()
            return fromDto(
                dto = dto,
                event = dto.event?.let {
                    ProgramEventInfoItem.fromShortDto(
                        dto = it,
                        blackouts = event,
                        now = now
                    )
                }
            )
        }

        // Maps the same fields as fromDetailsDto, except that the stage label and stageUnitId come
        // from group instead of stage.
        fun fromDto(
            dto: MatchDto,
            event: ProgramEventInfoItem?
        ): MatchInfoItem = MatchInfoItem(
            id = dto.id,
            slug = dto.slug,
            startAt = DateParser.parseDate(dto.startsAt),
            firstCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
            secondCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
            stageLabel = dto.group.let {
                // Repeats getStageLabel's fallback chain. The elvis after the let turns a missing
                // title with an unmatched uid into an empty string.
                it.title ?: stageIdToTitleRes[it.uid ?: ""]?.let { res -> TvApplication.instance.getString(res) }
            } ?: "",
            stageUnitId = dto.group.id,
            stadiumName = dto.stadium?.title ?: "",
            cityName = dto.stadium?.city ?: "",
            title = dto.title ?: "",
            event = event,
            banner = Image.banner(dto.images) ?: event?.preview,
            share = ContentSharingHelper.matchMessage(dto.id, dto.title ?: "")
        )
    }
}
