/*
 * Builds the detail model for one match from a match DTO and an optional channel. fromDto first
 * turns the DTO's event into a ProgramEventItem using the channel's catch-up settings. It then
 * derives the recording and live playable infos and assembles the match info, description and
 * highlights. playableInfo then picks one of those two playable infos by the event type found in
 * info.
 */
package com.talnemex.common.content.sport.items

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.sport.dtos.MatchDetailsDto
import com.talnemex.difflist.Identifiable
import java.util.Date

data class MatchDetailsItem(
    val info: MatchInfoItem,
    val descriptionHtml: String?,
    val livePlayableInfo: PlayableContentInfo?,
    val eventPlayableInfo: PlayableContentInfo?,
    val highlights: List<MatchHighlightItem>,
    val event: ProgramEventItem?,
) : Identifiable, WithContentIdentity, WithPlayableContentInfo {
    /**
     * The id comes from the match info and also keys the content identity on the next line.
     */
    override val id: String = info.id

    override val identity: ContentIdentity = ContentIdentity.match(id)

    // A finished event plays its recording, a running one plays the live channel.
    override val playableInfo: PlayableContentInfo? = when (info.event?.type) {
        EventType.CATCHUP -> eventPlayableInfo
        EventType.CURRENT -> livePlayableInfo
        else -> null
    }

    companion object {
        fun fromDto(
            dto: MatchDetailsDto,
            now: Date,
            catchupBlackouts: List<Interval> = emptyList(),
            channel: ChannelDetailsItem? = null,
        ): MatchDetailsItem {
            // The program event exists only when the DTO has an event and a channel is given; if
            // either is missing, event stays null, and so does eventPlayableInfo.
            val event = dto.event?.let { event ->
                channel?.let {
                    ProgramEventItem.fromDto(
                        event,
                        catchupBlackouts,
                        channel.info.catchupPeriod,
                        channel.info.name,
                        channel.info.logo,
                        now,
                    )
                }
            }

            val eventPlayableInfo = if (channel != null && event != null) {
                PlayableContentInfo.fromChannelEvent(channel, event)
            } else {
                null
            }
            val livePlayableInfo = channel?.playableInfo

            // Match info must be built before the highlights, because each highlight copies
            // info.title and info.startAt.
            val info = MatchInfoItem.fromDetailsDto(dto, event?.info)
            // A null or blank DTO description falls back to the event's description, and a null
            // highlight list becomes an empty list.
            return MatchDetailsItem(
                info = info,
                descriptionHtml = dto.descriptionHtml?.takeIf { it.isNotBlank() } ?: event?.descriptionHtml,
                livePlayableInfo = livePlayableInfo,
                eventPlayableInfo = eventPlayableInfo,
                highlights = dto.highlights?.map { MatchHighlightItem.fromDto(it, info.title, info.startAt) }
                    ?: emptyList(),
                event = event,
            )
        }
    }
}
