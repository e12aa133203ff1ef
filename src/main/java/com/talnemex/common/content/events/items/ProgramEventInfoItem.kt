/*
 * Models one program event on a channel: its time window, channel name and logo, optional catchup
 * period, and a status type that is derived from a given current time. Items are built either from
 * a raw item plus a period or from a short DTO plus blackout intervals, and both paths classify
 * the event with the same getTypeByTime rule. copyWithValidType reclassifies an existing item
 * against a newer time. The parcel constructor must read fields in the same order writeToParcel
 * writes them, and toCardItem turns the item into a horizontal card through toModification.
 */
package com.talnemex.common.content.events.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.Interval
import com.talnemex.common.content.events.dto.ShortEventDto
import com.talnemex.common.content.images.CardImages
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.images.ThemedImage
import com.talnemex.difflist.Identifiable
import dates.DateParser
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

data class ProgramEventInfoItem(
    override val id: String,
    val name: String,
    val startAt: Date,
    val endAt: Date,
    val preview: Image?,
    val channelId: String,
    val channelName: String,
    val channelLogo: ThemedImage,
    val catchupPeriod: PeriodItem?,
    val type: EventType,
    val inCatchupBlackout: Boolean
) : Identifiable, WithContentIdentity, Serializable,
    Parcelable {
    override val identity: ContentIdentity = ContentIdentity.event(id)

    /**
     * Both flags are computed once from type at construction, but copy runs the primary
     * constructor again, so they follow the new type after copyWithValidType.
     */
    val isFuture: Boolean = type == EventType.FUTURE_WITH_REMINDER || type == EventType.FUTURE
    val hasReminder: Boolean = type == EventType.FUTURE_WITH_REMINDER

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The non-null fields use !!,
     * so a parcel that lacks one throws a NullPointerException instead of producing a partial
     * item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readParcelable(ProgramEventInfoItem::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(ProgramEventInfoItem::class.java.classLoader)!!,
        parcel.readParcelable(ProgramEventInfoItem::class.java.classLoader),
        parcel.readParcelable(ProgramEventInfoItem::class.java.classLoader)!!,
        parcel.readInt() != 0,
    )

    /**
     * Keeps every field but type. hasReminder defaults to the current reminder state, so a
     * FUTURE_WITH_REMINDER event stays that way unless false is passed; once now passes startAt,
     * the reminder flag no longer matters.
     */
    fun copyWithValidType(now: Date, hasReminder: Boolean = this.hasReminder) =
        copy(
            type = getTypeByTime(
                startAt = startAt,
                endAt = endAt,
                catchupPeriod = catchupPeriod,
                now = now,
                inCatchupBlackout = inCatchupBlackout,
                hasReminder = hasReminder
            )
        )

    /**
     * Non-null only for CATCHUP events and recomputed on each access. For example, a start of
     * 10:00 with a 7-day period gives 10:00 seven days later.
     */
    val availableUntil: Date? get() = catchupPeriod?.takeIf { type == EventType.CATCHUP }
        ?.let { catchupEnd(startAt, it.toTimeInterval(TimeUnit.MILLISECONDS)) }

    /**
     * Without info, the card is marked as not inappropriate and has no age tag; the preview
     * becomes the 16:9 card image.
     */
    fun toCardItem(info: PlayableContentInfo? = null) =
        CardItem.Horizontal.Common(
            CardInfo(
                id = id,
                title = name,
                resourceId = id,
                deeplink = null,
                inappropriate = info?.ratingItem?.mayBeInappropriate ?: false,
                progress = null,
                modification = toModification(type = type),
                contentType = ContentType.PROGRAM_EVENTS,
                ageRestrictionTag = info?.ratingItem?.tag,
                contentImage = CardImages(card16By9 = preview),
            )
        )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeSerializable(startAt)
        dest.writeSerializable(endAt)
        dest.writeParcelable(preview, flags)
        dest.writeString(channelId)
        dest.writeString(channelName)
        dest.writeParcelable(channelLogo, flags)
        dest.writeParcelable(catchupPeriod, flags)
        dest.writeParcelable(type, flags)
        // Parcel has no boolean field here, so the flag is stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (inCatchupBlackout) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProgramEventInfoItem> {
            override fun createFromParcel(parcel: Parcel) = ProgramEventInfoItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProgramEventInfoItem>(size)
        }

        /**
         * startAt plus the catchup period; a sum past Long.MAX_VALUE (an unlimited period) gives
         * the latest date instead of wrapping into the past.
         */
        private fun catchupEnd(startAt: Date, periodMs: Long) =
            Date((startAt.time + periodMs).let { end -> if (end < startAt.time) Long.MAX_VALUE else end })

        /**
         * Checks run in order: not yet started, then already ended, and otherwise CURRENT, which
         * covers startAt <= now <= endAt inclusive. Example: start 10:00, end 11:00, 2-hour
         * period, now 12:00 gives a catchupEnd of 12:00, which is not after now, so the result is
         * PAST; at 11:59 the result is CATCHUP unless the event is blacked out.
         */
        private fun getTypeByTime(
            startAt: Date,
            endAt: Date,
            catchupPeriod: PeriodItem?,
            now: Date,
            inCatchupBlackout: Boolean,
            hasReminder: Boolean = false,
        ): EventType {
            // A null, zero or negative period leaves catchupEnd null, so an ended event can only
            // be PAST.
            val catchupEnd = catchupPeriod?.toTimeInterval(TimeUnit.MILLISECONDS)
                ?.takeIf { it > 0 }
                ?.let { catchupEnd(startAt, it) }
            return when {
                startAt.time > now.time -> {
                    if (hasReminder) EventType.FUTURE_WITH_REMINDER else EventType.FUTURE
                }
                endAt.time < now.time -> {
                    if (catchupEnd?.after(now) == true && !inCatchupBlackout) EventType.CATCHUP else EventType.PAST
                }
                else -> EventType.CURRENT
            }
        }

        /**
         * hasReminder is not passed, so future events built here are always FUTURE; use
         * copyWithValidType to add a reminder.
         */
        fun fromRaw(
            raw: RawEventItem,
            item: PeriodItem?,
            channelName: String,
            channelLogo: ThemedImage,
            now: Date
        ) = ProgramEventInfoItem(
            id = raw.id,
            name = raw.name,
            startAt = raw.startAt,
            endAt = raw.endAt,
            preview = raw.preview,
            channelId = raw.channelId,
            channelName = channelName,
            channelLogo = channelLogo,
            catchupPeriod = item,
            type = getTypeByTime(raw.startAt, raw.endAt, item, now, raw.isCatchupBlackout),
            inCatchupBlackout = raw.isCatchupBlackout,
        )

        fun fromShortDto(dto: ShortEventDto, blackouts: List<Interval>, now: Date): ProgramEventInfoItem {
            val startAt = DateParser.parse(dto.startAt)
            val endAt = DateParser.parse(dto.endAt)
            val interval = Interval(startAt.time, endAt.time)
            // A period is kept only when the channel marks catchup as available, so an unavailable
            // channel yields no catchup even if the DTO carries a period.
            val catchupPeriod = dto.channel.catchupAvailability
                ?.takeIf { it.available }
                ?.period
                ?.let { PeriodItem.fromDto(it) }
            // Any blackout that intersects the event's interval blocks catchup; an empty list
            // leaves it available.
            val isCatchupAvailable = blackouts.none { it.intersects(interval) }
            return ProgramEventInfoItem(
                id = dto.id,
                name = dto.name,
                startAt = startAt,
                endAt = endAt,
                preview = Image.preview(dto.images),
                channelId = dto.channel.id,
                channelName = dto.channel.name,
                channelLogo = ThemedImage(
                    imageLightTheme = Image.logoLightTheme(dto.channel.images),
                    imageDarkTheme = Image.logoDarkTheme(dto.channel.images),
                ),
                catchupPeriod = catchupPeriod,
                type = getTypeByTime(startAt, endAt, catchupPeriod, now, !isCatchupAvailable),
                inCatchupBlackout = !isCatchupAvailable,
            )
        }
    }
}

/**
 * Both future types map to FUTURE, so the card does not show whether a reminder is set.
 */
internal fun toModification(type: EventType) = when (type) {
    EventType.PAST -> CardInfo.Modification.PAST
    EventType.CATCHUP -> CardInfo.Modification.CATCHUP
    EventType.CURRENT -> CardInfo.Modification.CURRENT
    EventType.FUTURE, EventType.FUTURE_WITH_REMINDER -> CardInfo.Modification.FUTURE
}
