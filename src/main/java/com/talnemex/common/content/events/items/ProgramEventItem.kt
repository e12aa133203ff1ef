/*
 * Builds the display model of a program event by pairing a ProgramEventInfoItem with the event's
 * own text, rating, sharing and episode fields. Both factory routes end in the full fromRaw
 * overload. fromDto first turns the DTO and its blackouts into a RawEventItem, and the channel
 * overload unpacks the catchup period, name and logo from a ShortChannelItem. The body properties
 * mirror the info, and copyWithValidType swaps in an info re-evaluated for a given time.
 */
package com.talnemex.common.content.events.items

import android.content.Context
import android.os.Parcelable
import com.talnemex.common.StringResources
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.events.dto.ProgramEventDto
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.common.content.sharing.ContentSharingHelper
import com.talnemex.difflist.Identifiable
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.util.Date

@Parcelize
data class ProgramEventItem(
    val subtitle: String,
    val descriptionHtml: String,
    val programId: String,
    val ratingItem: RatingItem?,
    val share: String,
    val competitionId: String?,
    val info: ProgramEventInfoItem,
    val seasonNumber: String?,
    val episodeNumber: String?,
) : Identifiable, WithContentIdentity, Serializable, Parcelable {
    // Values taken over from the event info; they are not part of equality or the parcel.
    override val id = info.id
    override val identity = info.identity
    val name = info.name
    val startAt = info.startAt
    val endAt = info.endAt
    val preview = info.preview
    val channelId = info.channelId
    val channelName = info.channelName
    val channelLogo = info.channelLogo
    val type = info.type
    val isFuture = info.isFuture

    /**
     * Yields a label only when both numbers are present. fromRaw already turns blank strings into
     * null, so season "2" with a blank episode gives null, while "2" and "5" fill the resource's
     * two arguments in that order.
     */
    fun seasonEpisodeLabel(context: Context): String? {
        return if (seasonNumber != null && episodeNumber != null) {
            context.getString(
                StringResources.season_and_episode,
                seasonNumber,
                episodeNumber,
            )
        } else {
            null
        }
    }

    /**
     * hasReminder defaults to the current info value, so passing only now keeps the reminder
     * state. Because the mirrored properties are initialized in the class body, the copy
     * recomputes name, type, isFuture and the rest from the new info.
     */
    fun copyWithValidType(now: Date, hasReminder: Boolean = info.hasReminder) = copy(
        info = info.copyWithValidType(now, hasReminder)
    )

    companion object {
        fun fromDto(
            dto: ProgramEventDto,
            blackouts: List<Interval>,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelLogo: ThemedImage = ThemedImage(),
            now: Date
        ) = fromRaw(
            raw = RawEventItem.fromDto(dto, blackouts),
            catchupPeriod = catchupPeriod,
            channelName = channelName,
            channelLogo = channelLogo,
            now = now,
        )

        // Takes the catchup period, name and logo from the channel instead of as separate
        // arguments.
        fun fromRaw(
            raw: RawEventItem,
            channel: ShortChannelItem,
            now: Date,
        ) = fromRaw(
            raw = raw,
            catchupPeriod = channel.catchupPeriod,
            channelName = channel.name,
            channelLogo = channel.logo,
            now = now,
        )

        // Shared end point of both factory routes. A missing subtitle becomes an empty string, and
        // the share message uses the raw channelId as the slug, together with the event name.
        // Season and episode numbers that are null, empty or whitespace only, such as " ", become
        // null.
        fun fromRaw(
            raw: RawEventItem,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelLogo: ThemedImage = ThemedImage(),
            now: Date,
        ) = ProgramEventItem(
            info = ProgramEventInfoItem.fromRaw(raw, catchupPeriod, channelName, channelLogo, now),
            subtitle = raw.subtitle.orEmpty(),
            ratingItem = raw.ratingItem,
            descriptionHtml = raw.descriptionHtml,
            programId = raw.programId,
            share = ContentSharingHelper.channelMessage(
                slug = raw.channelId,
                name = raw.name
            ),
            competitionId = raw.competitionId,
            episodeNumber = raw.episodeNumber?.takeIf(String::isNotBlank),
            seasonNumber = raw.seasonNumber?.takeIf(String::isNotBlank),
        )
    }
}
