/*
 * Pairs a payment method with the price it is charged at. The pair can be passed between Android
 * components as a Parcelable, or serialized. The fromData builder expands a billing phase's prices
 * into such pairs.
 */
package com.talnemex.common.content.purchasableContent

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.payments.products.dtos.BillingPriceDto
import com.talnemex.common.payments.products.dtos.PhaseDto
import com.talnemex.common.payments.products.items.MoneyItem
import java.io.Serializable

data class PaymentMethodToMoney(
    val method: PaymentMethodItem,
    val money: MoneyItem
) : Serializable, Parcelable {

    companion object {

        /**
         * Each entry in methods whose type value matches a price's paymentMethodType gives one
         * pair. For example, suppose prices is [A, B], two methods match A and none match B. The
         * result is then two pairs, both carrying A's money, in price order. If prices is null,
         * the result is an empty list.
         */
        fun fromData(
            phaseDto: PhaseDto,
            methods: List<PaymentMethodItem>
        ): List<PaymentMethodToMoney> {
            // The fold collects into one mutable list, and that list is returned as the result.
            return phaseDto.billing.prices?.fold(mutableListOf<PaymentMethodToMoney>()) { accum, next: BillingPriceDto ->
                val apiMethods = methods.filter { it.type.value == next.paymentMethodType }
                accum.addAll(apiMethods.map {
                    PaymentMethodToMoney(
                        it,
                        MoneyItem.fromDto(next.money)
                    )
                })
                accum
            } ?: listOf()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodToMoney> = object : Parcelable.Creator<PaymentMethodToMoney> {
            override fun createFromParcel(parcel: Parcel): PaymentMethodToMoney {
                // Fields are read in the same order writeToParcel writes them: method first, then
                // money. Changing either side alone misreads the parcel. If the stored method is
                // null, the !! throws.
                return PaymentMethodToMoney(
                    method = parcel.readParcelable(PaymentMethodToMoney::class.java.classLoader)!!,
                    money = MoneyItem.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PaymentMethodToMoney?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(method, flags)
        money.writeToParcel(out, flags)
    }
}
