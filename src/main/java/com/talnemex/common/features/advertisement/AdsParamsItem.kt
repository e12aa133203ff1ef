/*
 * Turns an AdsDto into parcelable ad settings: a URL template, a pre-roll count and optional
 * mid-roll positions in milliseconds. create returns null unless the DTO is enabled and has a URL
 * template, and it builds mid-rolls only when the count, first offset and interval are all
 * present. MidRollParams maps a playback position to the last mid-roll slot at or before it. Both
 * classes write themselves to a Parcel field by field, and their creators must read the fields
 * back in the same order.
 */
package com.talnemex.common.features.advertisement

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.features.advertisement.dtos.AdsDto
import java.util.concurrent.TimeUnit

class AdsParamsItem(
    val adUrlTemplate: String,
    val preRollCount: Int,
    val midRoll: MidRollParams?,
) : Parcelable {

    /**
     * Value equality over all three fields; midRoll is compared by its own position list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsParamsItem) return false

        return adUrlTemplate == other.adUrlTemplate &&
            preRollCount == other.preRollCount &&
            midRoll == other.midRoll
    }

    /**
     * Combines the same three fields as equals, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = adUrlTemplate.hashCode()
        result = 31 * result + preRollCount
        result = 31 * result + (midRoll?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdsParamsItem(adUrlTemplate=$adUrlTemplate, preRollCount=$preRollCount, midRoll=$midRoll)"
    }

    class MidRollParams(private val midRollPositionsMs: List<Int>) : Parcelable {

        /**
         * Returns the latest mid-roll index whose configured position is less than or equal to [positionMs].
         */
        fun findLastIndexAtOrBefore(positionMs: Int): Int {
            // Walks from the end so the first hit is the highest matching index; e.g. positions
            // [300000, 900000, 1500000] with positionMs 1000000 give 1, and any position below
            // 300000 gives -1.
            for (i in midRollPositionsMs.lastIndex downTo 0) {
                if (midRollPositionsMs[i] <= positionMs) {
                    return i
                }
            }
            return -1
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MidRollParams) return false

            return midRollPositionsMs == other.midRollPositionsMs
        }

        override fun hashCode(): Int {
            return midRollPositionsMs.hashCode()
        }

        override fun toString(): String {
            return "MidRollParams(midRollPositionsMs=$midRollPositionsMs)"
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the list length first so the creator knows how many ints follow.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(midRollPositionsMs.size)
            midRollPositionsMs.forEach(parcel::writeInt)
        }

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<MidRollParams> = MidRollParamsCreator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUrlTemplate)
        parcel.writeInt(preRollCount)
        // A 1 followed by the positions, or a lone 0, marks whether midRoll is present;
        // AdsParamsItemCreator reads this flag to decide whether to read positions.
        midRoll?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdsParamsItem> = AdsParamsItemCreator()

        fun create(dto: AdsDto?): AdsParamsItem? {
            // Covers a null DTO, enabled false and enabled null alike.
            if (dto?.enabled != true) return null

            val adUrlTemplate = dto.urlTemplate ?: return null
            val preRollCount = dto.preRollCount

            return AdsParamsItem(adUrlTemplate, preRollCount, createMidRollParams(dto))
        }

        private fun createMidRollParams(dto: AdsDto): MidRollParams? {
            // A missing, zero or negative count means no mid-rolls, as does either missing offset
            // below.
            val midRollCount = dto.midRollCount.takeIf { it != null && it > 0 } ?: return null
            val firstMidRollOffset = dto.firstMidRollOffset ?: return null
            val midRollOffset = dto.midRollOffset ?: return null
            return MidRollParams(
                (0 until midRollCount).map {
                    // Slot i sits at the first offset plus i intervals, given in seconds and
                    // stored in ms: first 300, interval 600 and count 3 give 300000, 900000 and
                    // 1500000.
                    TimeUnit.SECONDS.toMillis((firstMidRollOffset + midRollOffset * it).toLong()).toInt()
                }
            )
        }
    }

    class AdsParamsItemCreator : Parcelable.Creator<AdsParamsItem> {
        override fun createFromParcel(parcel: Parcel): AdsParamsItem? {
            // Reads in write order: the string, the pre-roll int, the presence flag, then the
            // mid-roll data.
            return AdsParamsItem(
                adUrlTemplate = parcel.readString()!!,
                preRollCount = parcel.readInt(),
                midRoll = if (parcel.readInt() != 0) MidRollParams.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<AdsParamsItem?> {
            return arrayOfNulls(size)
        }
    }

    class MidRollParamsCreator : Parcelable.Creator<MidRollParams> {
        override fun createFromParcel(parcel: Parcel): MidRollParams? {
            // The count prefix sizes the list and limits how many ints are read.
            val count = parcel.readInt()
            val positions = ArrayList<Int>(count)
            repeat(count) { positions.add(parcel.readInt()) }
            return MidRollParams(positions)
        }

        override fun newArray(size: Int): Array<MidRollParams?> {
            return arrayOfNulls(size)
        }
    }
}
