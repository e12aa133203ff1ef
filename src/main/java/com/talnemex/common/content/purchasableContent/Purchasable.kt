/*
 * Models something a user can buy: either a content item with its own rent plans and attached
 * subscription products, or a single subscription product. Derived values are lazy and marked
 * @IgnoredOnParcel, so only constructor values are parcelled and the derived ones are recomputed
 * on first read after unparcelling. singlePurchasableOrNull chooses the one purchasable to act on.
 * singlePurchasableToSinglePlanOrNull narrows that to its only plan, and singlePaymentOptionOrNull
 * narrows it further to that plan's only payment method. Products built by Product.fromData can be
 * embedded in Content, whose plans and minPrice combine those of its products.
 */
package com.talnemex.common.content.purchasableContent

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.products.items.FeaturedProductBannerItem
import com.talnemex.common.content.products.items.FeaturedProductDescriptionItem
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.dtos.ProductDto
import com.talnemex.common.payments.products.items.MoneyItem
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.difflist.Identifiable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

sealed class Purchasable : Identifiable, Serializable, Parcelable {

    @IgnoredOnParcel
    val singlePurchasableToSinglePlanOrNull: Pair<Purchasable, PlanItem>? by lazy {
        singlePurchasableOrNull?.plans?.singleOrNull()?.let { singlePurchasableOrNull!! to it }
    }

    /**
     * Null when there is no single purchasable, no single plan, or the plan's singleMethodOrNull
     * is null. Otherwise all three are bundled together.
     */
    val singlePaymentOptionOrNull: SinglePaymentOption? by lazy {
        singlePurchasableToSinglePlanOrNull?.let { (purchasable, planItem) ->
            planItem.singleMethodOrNull?.let { paymentMethodItem ->
                SinglePaymentOption(
                    purchasable = purchasable,
                    planItem = planItem,
                    methodItem = paymentMethodItem,
                )
            }
        }
    }

    @Parcelize
    data class SinglePaymentOption(
        val purchasable: Purchasable,
        val planItem: PlanItem,
        val methodItem: PaymentMethodItem
    ) : Parcelable, Serializable

    abstract val identity: PurchasableIdentity
    abstract val title: String
    abstract val plans: List<PlanItem>
    abstract val paymentStatus: PaymentStatus
    /**
     * Content yields its only product, itself, or null. Product always yields itself.
     */
    abstract val singlePurchasableOrNull: Purchasable?
    abstract val minPrice: MoneyItem?

    @Parcelize
    data class Content(
        override val id: String,
        override val title: String,
        val type: ContentType,
        val rentPlans: List<PlanItem.Rent>,
        val products: List<Purchasable.Product>,
        override val paymentStatus: PaymentStatus = PaymentStatus.Idle,
        val description: String?,
    ) : Purchasable(), Serializable {

        @IgnoredOnParcel
        override val plans: List<PlanItem> by lazy {
            rentPlans +
                    products.fold(emptyList()) { result, purchasable -> result + purchasable.plans }
        }

        @IgnoredOnParcel
        val tvodPlans: List<PlanItem.Rent> by lazy { rentPlans.filter { it.type == PlanItem.Rent.Type.TVOD } }

        @IgnoredOnParcel
        val estPlans: List<PlanItem.Rent> by lazy { rentPlans.filter { it.type == PlanItem.Rent.Type.EST } }

        @IgnoredOnParcel
        override val singlePurchasableOrNull: Purchasable? by lazy {
            // With no rent plans and exactly one product, that product is returned. With no
            // products, the content itself is returned, even when rentPlans is also empty. Any
            // mix, such as one rent plan plus one product, gives null.
            if (rentPlans.isEmpty() && products.size == 1) {
                products.singleOrNull()
            } else if (products.isEmpty()) {
                this
            } else {
                null
            }
        }

        @IgnoredOnParcel
        val minRentPrice: MoneyItem? by lazy {
            // Only plans whose first phase has a price are counted. The result is the smallest by
            // value, or null when no plan has one.
            rentPlans.mapNotNull { it.firstPhase?.price }.minByOrNull { it.value }
        }

        @IgnoredOnParcel
        val minProductPrice: MoneyItem? by lazy {
            products.mapNotNull { it.minPrice }.minByOrNull { it.value }
        }

        @IgnoredOnParcel
        override val minPrice: MoneyItem? by lazy {
            // The smaller of the two minima. If one is null the other is used, and the result is
            // null only when both are. For example, a rent minimum of 3 and a product minimum of 5
            // give 3.
            listOfNotNull(
                minRentPrice,
                minProductPrice,
            ).minByOrNull { it.value }
        }

        // Stored rather than lazy, so it is computed once at construction from id and type,
        // including when the object is rebuilt from a parcel.
        @IgnoredOnParcel
        override val identity: PurchasableIdentity.Content = PurchasableIdentity.Content(
            contentIdentity = ContentIdentity(id, type)
        )

        companion object {
            // Always sets paymentStatus to Idle. Here description is non-null even though the
            // property accepts null.
            fun fromData(
                id: String,
                title: String,
                description: String,
                type: ContentType,
                rentPlans: List<PlanItem.Rent>,
                products: List<Purchasable.Product>,
            ) = Purchasable.Content(
                id = id,
                title = title,
                type = type,
                rentPlans = rentPlans,
                products = products,
                paymentStatus = PaymentStatus.Idle,
                description = description,
            )
        }
    }

    @Parcelize
    data class Product(
        override val id: String,
        override val title: String,
        override val plans: List<PlanItem.Subscription>,
        override val paymentStatus: PaymentStatus = PaymentStatus.Idle,
        val markers: List<String>,
        val description: FeaturedProductDescriptionItem?,
        val shortDescription: String?,
        val banner: FeaturedProductBannerItem?,
    ) : Purchasable(), Serializable {

        /**
         * Because of this, a Content with no rent plans and one product resolves to that product.
         */
        @IgnoredOnParcel
        override val singlePurchasableOrNull: Purchasable.Product = this

        // Prefers a plan starting with a promo phase, then one starting with a trial phase, then the first plan.
        @IgnoredOnParcel
        val bestPlan: PlanItem.Subscription? by lazy {
            // A plan with no phases can only be picked by the last fallback. The result is null
            // only when plans is empty.
            plans.firstOrNull { it.phases.firstOrNull()?.type == PhaseItem.Type.PROMO }
                ?: plans.firstOrNull { it.phases.firstOrNull()?.type == PhaseItem.Type.TRIAL }
                ?: plans.firstOrNull()
        }

        @IgnoredOnParcel
        override val minPrice: MoneyItem? by lazy {
            plans.mapNotNull { it.firstPhase?.price }.minByOrNull { it.value }
        }

        @IgnoredOnParcel
        override val identity = PurchasableIdentity.Product(
            id = id,
        )

        companion object {
            fun fromData(
                productDto: ProductDto,
                methods: List<PaymentMethodItem>,
                promoCode: PromoCodeItem? = null,
            ): Purchasable.Product {
                // With a promo code only plans whose first phase is a promo phase are kept.
                val plans = productDto.plans
                    ?.map { PlanItem.Subscription.create(it, methods, promoCode) }
                    ?.filter { promoCode == null || it.firstPhase?.type == PhaseItem.Type.PROMO }
                    ?: emptyList()
                // Plans are sorted ascending by the evergreen phase's access period in
                // milliseconds. sortedBy places null keys first and is stable, so ties keep their
                // filtered order. A null list of DTO plans or markers becomes an empty list.
                return Purchasable.Product(
                    id = productDto.id,
                    title = productDto.name,
                    plans = plans.sortedBy { it.evergreenPhase?.accessPeriod?.toTimeInterval(TimeUnit.MILLISECONDS) },
                    paymentStatus = PaymentStatus.Idle,
                    markers = productDto.markers ?: emptyList(),
                    description = FeaturedProductDescriptionItem.fromDto(productDto),
                    shortDescription = productDto.shortDescription,
                    banner = FeaturedProductBannerItem.fromDto(productDto),
                )
            }
        }
    }
}
