/*
 * Holds one promo code's identity, an optional duration, an optional discount, an optional promo
 * type and its availability, and moves it through an Android Parcel. The create factory builds an
 * item from a PromoCodeDto and maps the DTO's promo type onto the local Type enum. writeToParcel
 * and CREATOR.createFromParcel must use the same field order: code, id, then each nullable field
 * as a presence flag followed by its value when present, then availability as an int.
 */
package com.talnemex.common.payments.products.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.payments.products.dtos.PromoCodeDto
import com.talnemex.common.payments.products.dtos.PromoInfoDto
import java.io.Serializable

class PromoCodeItem(
    val code: String,
    val id: String,
    val duration: PeriodItem?,
    val discount: Int?,
    val type: Type?,
    val isAvailable: Boolean
) : Serializable, Parcelable {

    enum class Type { DISCOUNT_PROMO, FREE_ACCESS_PROMO }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PromoCodeItem) return false

        if (code != other.code) return false
        if (id != other.id) return false
        if (duration != other.duration) return false
        if (discount != other.discount) return false
        if (type != other.type) return false
        if (isAvailable != other.isAvailable) return false

        return true
    }

    /**
     * Uses the same six fields that equals compares, with a null field adding 0, so two equal
     * items always give the same hash.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + isAvailable.hashCode()
        return result
    }

    override fun toString(): String {
        return "PromoCodeItem(code=$code, id=$id, duration=$duration, discount=$discount, type=$type, available=$isAvailable)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(id)

        // A flag of 0 means null and no value follows it, so the reader checks this flag before
        // deciding whether to read the PeriodItem data.
        if (duration == null) out.writeInt(ZERO)
        else {
            out.writeInt(1)
            duration.writeToParcel(out, flags)
        }

        if (discount == null) out.writeInt(ZERO)
        else {
            out.writeInt(1)
            out.writeInt(discount)
        }

        if (type == null) out.writeInt(ZERO)
        else {
            out.writeInt(1)
            // The type is written by its constant name, and the reader maps it back with valueOf,
            // which throws if the name is not a Type constant.
            out.writeString(type.name)
        }

        // The reader treats any nonzero value as true, so only 0 reads back as false.
        out.writeInt(if (isAvailable) 1 else 0)
    }

    companion object {
        private const val ZERO = 0

        @JvmField
        val CREATOR: Parcelable.Creator<PromoCodeItem> = object : Parcelable.Creator<PromoCodeItem> {
            override fun createFromParcel(parcel: Parcel): PromoCodeItem {
                return PromoCodeItem(
                    code = parcel.readString()!!,
                    id = parcel.readString()!!,
                    duration = when (parcel.readInt()) {
                        ZERO -> null
                        else -> PeriodItem.CREATOR.createFromParcel(parcel)
                    },
                    discount = when (parcel.readInt()) {
                        ZERO -> null
                        else -> parcel.readInt()
                    },
                    type = when (parcel.readInt()) {
                        ZERO -> null
                        else -> Type.valueOf(parcel.readString()!!)
                    },
                    isAvailable = parcel.readInt() != ZERO
                )
            }

            override fun newArray(size: Int): Array<PromoCodeItem?> = arrayOfNulls(size)

        }

        /**
         * The code text comes from the caller, while every other field comes from the DTO's promo
         * data and availability flag.
         */
        fun create(codeValue: String, codeData: PromoCodeDto): PromoCodeItem =
            PromoCodeItem(
                code = codeValue,
                id = codeData.promo.id,
                duration = PeriodItem.fromPromoData(codeData.promo),
                discount = codeData.promo.percents,
                type = when (codeData.promo.promoType()) {
                    // A missing promo type in the DTO gives an item with a null type instead of a
                    // default.
                    null -> null
                    PromoInfoDto.PromoType.FREE_ACCESS -> Type.FREE_ACCESS_PROMO
                    PromoInfoDto.PromoType.DISCOUNT -> Type.DISCOUNT_PROMO
                },
                isAvailable = codeData.available
            )
    }
}
