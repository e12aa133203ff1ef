/*
 * Represents a length of time as a count plus a PeriodUnit and turns it into localized text, an
 * analytics tag or a duration in a chosen TimeUnit. Text comes from plural resources chosen by the
 * count, while months and years are measured on the calendar backwards from the current moment, so
 * their durations depend on when the call is made. Instances are built from DTOs or promo data
 * through the companion factories, and they pass between components as parcels, whose write and
 * read order must match.
 */
package com.talnemex.common.content.events.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.PluralResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.events.dto.PeriodDto
import com.talnemex.common.payments.products.dtos.PromoInfoDto
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

data class PeriodItem(
    val value: Int,
    val unit: PeriodUnit
) : Serializable, Parcelable {
    /**
     * Both flags are computed once at construction from the constructor values.
     */
    val isUnlimited = unit == PeriodUnit.UNLIMITED
    val isOneDay = value == 1 && unit == PeriodUnit.DAYS

    val formatted get() = getFormattedInternal(false)

    val formattedAlwaysKeepNumber get() = getFormattedInternal(true)

    /**
     * Returns null for UNLIMITED and UNKNOWN, which have no plural resource. With a count of 1 and
     * alwaysWithNumber false, only the plural word is returned; for example, 3 HOURS gives "3 "
     * followed by the plural form for 3.
     */
    private fun getFormattedInternal(alwaysWithNumber: Boolean): String? {
        val resources = TvApplication.instance.resources
        val unitFormatted = when(unit) {
            PeriodUnit.MINUTES -> resources.getQuantityString(PluralResources.minutes, value)
            PeriodUnit.HOURS -> resources.getQuantityString(PluralResources.hours, value)
            PeriodUnit.DAYS -> resources.getQuantityString(PluralResources.days, value)
            PeriodUnit.MONTHS -> resources.getQuantityString(PluralResources.months, value)
            PeriodUnit.YEARS -> resources.getQuantityString(PluralResources.years, value)
            else -> null
        }

        return unitFormatted?.let {
            if (value == 1 && !alwaysWithNumber) {
                it
            } else {
                "$value $it"
            }
        }
    }

    fun toAnalyticsString() = when(unit) {
        PeriodUnit.MINUTES -> "${value}_minute"
        PeriodUnit.HOURS -> "${value}_hour"
        PeriodUnit.DAYS -> "${value}_day"
        PeriodUnit.MONTHS -> "${value}_month"
        PeriodUnit.YEARS -> "${value}_year"
        PeriodUnit.UNLIMITED -> "unlimited"
        PeriodUnit.UNKNOWN -> "unknown"
    }

    /**
     * Minutes, hours and days have fixed lengths, while months and years vary, so they go through
     * the calendar. UNLIMITED maps to Long.MAX_VALUE and UNKNOWN to 0.
     */
    fun toTimeInterval(targetUnit: TimeUnit): Long = when(unit) {
        PeriodUnit.MINUTES -> targetUnit.convert(value.toLong(), TimeUnit.MINUTES)
        PeriodUnit.HOURS -> targetUnit.convert(value.toLong(), TimeUnit.HOURS)
        PeriodUnit.DAYS -> targetUnit.convert(value.toLong(), TimeUnit.DAYS)
        PeriodUnit.MONTHS -> calculateIntervalByCalendarFieldOffset(targetUnit, Calendar.MONTH, value)
        PeriodUnit.YEARS -> calculateIntervalByCalendarFieldOffset(targetUnit, Calendar.YEAR, value)
        PeriodUnit.UNLIMITED -> Long.MAX_VALUE
        else -> 0L
    }

    /**
     * Steps the current default-zone calendar back by value units of the field and returns the
     * distance in milliseconds, made positive with abs and then truncated by convert. One month
     * back from a day in March spans February, so it is shorter than one month back from a day in
     * August.
     */
    private fun calculateIntervalByCalendarFieldOffset(timeUnit: TimeUnit, field: Int, value: Int): Long {
        val calendar = Calendar.getInstance()
        val firstTimestamp = calendar.timeInMillis
        calendar.add(field, -value)
        val secondTimestamp = calendar.timeInMillis

        return timeUnit.convert(abs(firstTimestamp - secondTimestamp), TimeUnit.MILLISECONDS)
    }

    override fun describeContents() = 0

    /**
     * The order here, an int and then the unit, must match createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
        out.writeParcelable(unit, flags)
    }

    class Creator : Parcelable.Creator<PeriodItem> {
        override fun createFromParcel(parcel: Parcel): PeriodItem {
            return PeriodItem(
                value = parcel.readInt(),
                unit = parcel.readParcelable<PeriodUnit>(PeriodItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PeriodItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PeriodItem> = Creator()

        /**
         * An unrecognized or null unit string becomes UNKNOWN rather than failing.
         */
        fun fromDto(dto: PeriodDto) = PeriodItem(
            value = dto.value,
            unit = PeriodUnit.parse(dto.unit)
        )

        fun unlimited() = PeriodItem(0, PeriodUnit.UNLIMITED)

        /**
         * Only FREE_ACCESS promos define a period; every other promo type yields null.
         */
        fun fromPromoData(data: PromoInfoDto): PeriodItem? {
            return if (data.promoType() == PromoInfoDto.PromoType.FREE_ACCESS) {
                PeriodItem(
                    value = data.durationValue,
                    unit = PeriodUnit.parse(data.durationUnit)
                )
            } else {
                null
            }
        }
    }
}
