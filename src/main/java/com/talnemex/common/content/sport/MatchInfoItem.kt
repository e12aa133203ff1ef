/*
 * Models one sports match for display and builds it from either of two server payloads, a list
 * entry or a details response. Both factories parse the start date, take the first two competitors
 * and resolve a stage label. When the payload has no banner, they use the preview of the linked
 * broadcast event. The list variant can first build that event from the payload, using only its
 * channel's blackout intervals.
 */
package com.talnemex.common.content.sport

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
import com.talnemex.common.content.sport.items.MatchCompetitorItem
import com.talnemex.difflist.SluggableItem
import dates.DateParser
import java.util.Date

/**
 * Stadium, city, title and stage label are never null here; the factories turn missing values into
 * empty strings.
 */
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
    val share: String?
) : SluggableItem, WithContentIdentity {

    /**
     * Set in the constructor, so copy() with another id also gets a matching identity.
     */
    override val identity = ContentIdentity.match(id)

    companion object {
        // Fallback titles for known stage ids when the server sends no title.
        private val stageIdToTitleRes = mapOf(
            "round_of_16" to StringResources.roundOf16,
            "quarter_finals" to StringResources.quarterFinals,
            "semi_finals" to StringResources.semiFinals,
            "third_place_match" to StringResources.thirdPlaceMatch,
            "final" to StringResources.finalMatch
        )

        // Tries the server title first, then a localized string when uid is one of the five listed
        // stage ids, then an empty string. A null uid becomes "", which matches no key.
        private fun getStageLabel(dto: CompetitionStageUnitDto) = dto.title
            ?: stageIdToTitleRes[dto.uid ?: ""]?.let { TvApplication.instance.getString(it) }
            ?: ""

        fun fromDto(
            dto: MatchDto,
            catchupBlackoutIntervalsByChannelId: Map<String, List<Interval>>,
            now: Date
        ) = fromDto(
            dto,
            dto.event?.let {
                // Blackout intervals are looked up by the event's channel id; an unlisted or
                // missing channel gives an empty list.
                ProgramEventInfoItem.fromShortDto(
                    it,
                    catchupBlackoutIntervalsByChannelId[it.channel?.id] ?: emptyList(),
                    now
                )
            }
        )

        // Throws when DateParser returns null for startsAt. Competitors at index 0 and 1 become
        // null when the list is absent or shorter. The stage label uses getStageLabel's fallback
        // order, applied to group.
        fun fromDto(dto: MatchDto, item: ProgramEventInfoItem?) = MatchInfoItem(
            id = dto.id,
            slug = dto.slug,
            startAt = DateParser.parseDate(dto.startsAt)!!,
            firstCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
            secondCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
            stageUnitId = dto.group.id,
            stageLabel = dto.group.title ?: stageIdToTitleRes[dto.group.uid ?: ""]?.let { TvApplication.instance.getString(it) } ?: "",
            stadiumName = dto.stadium?.title ?: "",
            cityName = dto.stadium?.city ?: "",
            event = item,
            banner = Image.banner(dto.images) ?: item?.preview,
            share = ContentSharingHelper.matchMessage(dto.id, dto.title ?: ""),
            title = dto.title ?: ""
        )

        // Maps fields as the list factory does, but takes stage data from stage instead of group.
        fun fromDetailsDto(dto: MatchDetailsDto, item: ProgramEventInfoItem?) = MatchInfoItem(
            id = dto.id,
            slug = dto.slug,
            startAt = DateParser.parseDate(dto.startsAt)!!,
            firstCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(0), dto.results),
            secondCompetitor = MatchCompetitorItem.fromDto(dto.competitors?.getOrNull(1), dto.results),
            stageUnitId = dto.stage.id,
            stageLabel = getStageLabel(dto.stage),
            stadiumName = dto.stadium?.title ?: "",
            cityName = dto.stadium?.city ?: "",
            event = item,
            banner = Image.banner(dto.images) ?: item?.preview,
            share = ContentSharingHelper.matchMessage(dto.id, dto.title ?: ""),
            title = dto.title ?: ""
        )
    }
}
