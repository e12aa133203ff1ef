package com.talnemex.common.payments.products.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.payments.products.dtos.MoneyDto
import java.io.Serializable

/**
 * A price: value in minor units (compared by callers to find the cheapest), formatted is the
 * display text, currency the currency code.
 */
data class MoneyItem(
    val value: Long,
    val formatted: String,
    val currency: String
) : Serializable, Parcelable {

    override fun describeContents() = 0

    /**
     * Field order must match createFromParcel: value, formatted, currency.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(value)
        writeString(formatted)
        writeString(currency)
    }

    companion object {
        fun fromDto(dto: MoneyDto) = MoneyItem(
            value = dto.value,
            formatted = dto.formatted,
            currency = dto.currency
        )

        @JvmField
        val CREATOR: Parcelable.Creator<MoneyItem> = object : Parcelable.Creator<MoneyItem> {
            override fun createFromParcel(parcel: Parcel): MoneyItem = MoneyItem(
                value = parcel.readLong(),
                formatted = parcel.readString()!!,
                currency = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<MoneyItem>(size)
        }
    }
}
