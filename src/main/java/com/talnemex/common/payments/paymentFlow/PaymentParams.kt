/*
 * Bundles one payment's product details, plan, payment method and promo code with four boolean
 * flags and two optional route strings. It implements Parcelable by hand so it can be written to a
 * Parcel and rebuilt from it. The nested Info relies on @Parcelize instead.
 */
package com.talnemex.common.payments.paymentFlow

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.parcelize.Parcelize

data class PaymentParams(
    val paymentInfo: Info,
    val conflictsAccepted: Boolean = false,
    val warningShown: Boolean = false,
    val pinChecked: Boolean = false,
    val contentOpenAfterPayment: Boolean = false,
    val routeBackAfterSuccessPayment: String? = null,
    val routeBackAfterFailurePayment: String? = null
) : Parcelable {
    sealed class Info : Parcelable {
        abstract val productIdentity: ProductIdentity
        abstract val plan: PlanItem
        abstract val paymentMethod: PaymentMethodItem
        abstract val promoCode: PromoCodeItem?
        val promoCodeValue: String? get() = promoCode?.code

        @Parcelize
        data class Subscription(val productName: String, val productId: String, override val plan: PlanItem.Subscription, override val paymentMethod: PaymentMethodItem, private val promo: PromoCodeItem?) : Info() {
            override val productIdentity: ProductIdentity.Subscription = ProductIdentity.Subscription(productId)
            override val promoCode: PromoCodeItem?
                get() = promo
        }

        @Parcelize
        data class Rent(override val plan: PlanItem.Rent,
                   val contentIdentity: PurchasableIdentity.Content,
                   override val paymentMethod: PaymentMethodItem,
                   private val promo: PromoCodeItem?) :
            Info() {
            /**
             * Likewise rebuilt from contentIdentity.id on each construction rather than parcelled.
             */
            override val productIdentity: ProductIdentity.Purchase = ProductIdentity.Purchase(contentIdentity.id)
            override val promoCode: PromoCodeItem?
                get() = promo
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later field.
     */
    companion object CREATOR : Parcelable.Creator<PaymentParams> {
        override fun createFromParcel(parcel: Parcel) =
            PaymentParams(
                paymentInfo = parcel.readParcelable(PaymentParams::class.java.classLoader)!!,
                conflictsAccepted = parcel.readInt() != 0,
                warningShown = parcel.readInt() != 0,
                pinChecked = parcel.readInt() != 0,
                contentOpenAfterPayment = parcel.readInt() != 0,
                routeBackAfterSuccessPayment = parcel.readString(),
                routeBackAfterFailurePayment = parcel.readString(),
            )

        override fun newArray(size: Int) =
            arrayOfNulls<PaymentParams>(size)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(paymentInfo, flags)
        out.writeInt(if (conflictsAccepted) 1 else 0)
        out.writeInt(if (warningShown) 1 else 0)
        out.writeInt(if (pinChecked) 1 else 0)
        out.writeInt(if (contentOpenAfterPayment) 1 else 0)
        out.writeString(routeBackAfterSuccessPayment)
        out.writeString(routeBackAfterFailurePayment)
    }
}
