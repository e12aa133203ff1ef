/*
 * Models a purchasable plan, either a subscription or a rental, that is built from a plan DTO and
 * a list of payment methods through each subclass's companion `create`, and is carried between
 * Android components as a Parcelable. A subscription keeps at most two phases: an optional base
 * phase taken from a matching promo or an eligible trial, followed by the evergreen phase. A
 * rental keeps either the first evergreen phase or every phase offering the promo. The lazy
 * properties of the base class derive the payment methods from the first phase. Each
 * `writeToParcel` must write fields in the exact order its `CREATOR` reads them back.
 */
package com.talnemex.common.payments.products.items

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.StringResources
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.features.products.FormattedPrice
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.payments.products.dtos.RentPlanDto
import com.talnemex.common.payments.products.dtos.SubscriptionPlanDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

sealed class PlanItem : Identifiable, Serializable, Parcelable {

    abstract val name: String

    abstract val phases: List<PhaseItem>

    /**
     * This is lazy because `phases` is overridden by subclass constructor properties, which are
     * not yet assigned while the base class initializes, so an eager initializer would read null.
     */
    val firstPhase by lazy { phases.firstOrNull() }

    /**
     * These are the methods of the first phase's prices, in price order, and the list is empty
     * when there are no phases.
     */
    val methods: List<PaymentMethodItem> by lazy { firstPhase?.prices?.map { it.method }.orEmpty() }

    /**
     * This is null both when there is no method and when there are two or more.
     */
    val singleMethodOrNull by lazy { methods.singleOrNull() }

    abstract fun priceDescription(resources: Resources, formattedPrice: FormattedPrice? = null): String

    class Subscription(
        override val id: String,
        override val name: String,
        override val phases: List<PhaseItem.Subscription>,
        val inAppSku: String?,
        val descriptionHtml: String?,
        val shortDescription: String?
    ) : PlanItem() {

        /**
         * This takes the first TRIAL phase, if any.
         */
        private val trialPhase: PhaseItem.Subscription? = phases.find { it.type == PhaseItem.Type.TRIAL }
        val evergreenPhase = phases.find { it.type == PhaseItem.Type.EVERGREEN }

        // Falls back to the plan's own formatted price, then to the evergreen price and period.
        override fun priceDescription(resources: Resources, formattedPrice: FormattedPrice?): String =
            (formattedPrice ?: formatPlan(resources))?.promoPriceText ?: resources.getString(
                StringResources.pricePerPeriod,
                evergreenPhase?.price?.formatted,
                evergreenPhase?.period?.formatted
            )

        /**
         * Returns null when there is no trial phase or the trial has no formatted duration.
         */
        fun describeTrialPeriod(resources: Resources) =
            trialPhase?.duration?.formatted?.let {
                resources.getString(StringResources.trialPeriodFormat, it)
            }

        companion object {
            fun create(
                planDto: SubscriptionPlanDto,
                methods: List<PaymentMethodItem>,
                promoCode: PromoCodeItem?
            ): Subscription {
                // In-app methods are dropped only when the plan has no in-app SKU; every other
                // method is kept.
                val availableMethods = methods.filter {
                    !(planDto.inAppSku == null && it is PaymentMethodItem.Direct.InApp)
                }
                // This is the first DTO phase whose promos contain the promo code's id, and it is
                // null when there is no code, no phases or no match.
                val promo = promoCode?.let {
                    planDto.phases?.firstOrNull { phase -> phase.promos?.any { promo -> promo.id == it.id } ?: false }
                }
                // The eligible phase is used only when its type code equals the TRIAL code.
                val eligibleTrial = planDto.eligiblePhase?.takeIf { it.type == PhaseItem.Type.TRIAL.code }
                val evergreenPhase = planDto.phases?.firstOrNull { it.type == PhaseItem.Type.EVERGREEN.code }
                    ?.let { PhaseItem.Subscription.create(it, availableMethods) }
                // A promo wins over a trial, and a trial needs an evergreen phase while a promo
                // does not. For example, with no promo, a trial present and no evergreen phase,
                // basePhase is null and the plan ends up with no phases.
                val basePhase = if (promo != null) {
                    PhaseItem.Subscription.create(promo, availableMethods, evergreenPhase)
                } else if (eligibleTrial != null && evergreenPhase != null) {
                    PhaseItem.Subscription.create(eligibleTrial, availableMethods, evergreenPhase)
                } else {
                    null
                }
                // The base phase goes before the evergreen one, so firstPhase and methods come
                // from the promo or trial phase when there is one.
                return Subscription(
                    id = planDto.id,
                    name = planDto.name,
                    phases = listOfNotNull(basePhase, evergreenPhase),
                    inAppSku = planDto.inAppSku,
                    descriptionHtml = planDto.description,
                    shortDescription = planDto.shortDescription
                )
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Subscription> =
                object : Parcelable.Creator<Subscription> {
                    // Reads values in writeToParcel order, and the non-null assertions throw if
                    // id, name or a phase was written as null.
                    override fun createFromParcel(parcel: Parcel): Subscription = Subscription(
                        id = parcel.readString()!!,
                        name = parcel.readString()!!,
                        phases = List(parcel.readInt()) {
                            // The class loader is passed so the phase Parcelable class can be
                            // resolved when unparceling.
                            parcel.readParcelable<PhaseItem.Subscription>(
                                Subscription::class.java.classLoader
                            )!!
                        },
                        inAppSku = parcel.readString(),
                        descriptionHtml = parcel.readString(),
                        shortDescription = parcel.readString()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<Subscription>(size)
                }
        }

        /**
         * The phase count is written before the phases so the reader knows how many to read back,
         * and the field order here must match createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(id)
            writeString(name)
            writeInt(phases.size)
            phases.forEach { phase -> writeParcelable(phase, flags) }
            writeString(inAppSku)
            writeString(descriptionHtml)
            writeString(shortDescription)
        }

        override fun describeContents() = 0

        /**
         * Compares the six constructor values only; the lazy and derived properties are left out
         * because they follow from phases.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Subscription) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (phases != other.phases) return false
            if (inAppSku != other.inAppSku) return false
            if (descriptionHtml != other.descriptionHtml) return false
            if (shortDescription != other.shortDescription) return false

            return true
        }

        /**
         * This combines the same fields as equals with the usual 31 multiplier, using 0 for a null
         * string.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + phases.hashCode()
            result = 31 * result + (inAppSku?.hashCode() ?: 0)
            result = 31 * result + (descriptionHtml?.hashCode() ?: 0)
            result = 31 * result + (shortDescription?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Subscription(id=$id, name=$name, phases=$phases, inAppSku=$inAppSku, " +
                "descriptionHtml=$descriptionHtml, shortDescription=$shortDescription)"
        }
    }

    class Rent(
        override val id: String,
        override val name: String,
        override val phases: List<PhaseItem.Rent>,
        val type: Type
    ) : PlanItem() {

        /**
         * These flags are computed once at construction from type.
         */
        val isTvod = type == Type.TVOD
        val isEst = type == Type.EST
        /** An EST plan buys the content for good; a TVOD plan rents it. */
        val isPurchase get() = isEst

        /**
         * The key is the type string compared against the DTO's type in create.
         */
        enum class Type(val key: String) {
            TVOD("TVOD"),
            EST("EST")
        }

        /**
         * Unlike Subscription, there is no fallback here: without a formatted price the
         * description is an empty string.
         */
        override fun priceDescription(resources: Resources, formattedPrice: FormattedPrice?): String =
            formattedPrice?.promoPriceText ?: ""

        companion object {
            fun create(
                planDto: RentPlanDto,
                methods: List<PaymentMethodItem>,
                promoId: String?
            ): Rent? {
                // Without a promo only the first evergreen phase is taken; with one, every phase offering it.
                val targetPhase = if (promoId == null) {
                    // The whole create returns null when there is no promo and no evergreen phase.
                    // With a promo, the filter below may match nothing and produce a Rent with no
                    // phases.
                    listOf(planDto.phases.firstOrNull { it.type == PhaseItem.Type.EVERGREEN.code } ?: return null)
                } else {
                    planDto.phases.filter { phase -> phase.promos?.any { it.id == promoId } ?: false }
                }
                // A blank or null quality becomes an empty name, and a DTO type other than TVOD or
                // EST throws IllegalStateException.
                return Rent(
                    id = planDto.id,
                    name = planDto.quality?.takeIf { it.isNotBlank() } ?: "",
                    phases = targetPhase.map { PhaseItem.Rent.create(planDto, it, methods) },
                    type = when (planDto.type) {
                        Type.TVOD.key -> Type.TVOD
                        Type.EST.key -> Type.EST
                        else -> error("unknown plan type")
                    }
                )
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Rent> = object : Parcelable.Creator<Rent> {
                override fun createFromParcel(parcel: Parcel): Rent = Rent(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    phases = List(parcel.readInt()) {
                        // Reads as many phases as the count written first.
                        parcel.readParcelable<PhaseItem.Rent>(Rent::class.java.classLoader)!!
                    },
                    type = Type.valueOf(parcel.readString()!!)
                )

                // Gives a nullable array of the requested size, as Parcelable.Creator requires.
                override fun newArray(size: Int) = arrayOfNulls<Rent>(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(id)
            writeString(name)
            writeInt(phases.size)
            phases.forEach { phase -> writeParcelable(phase, flags) }
            // Writes the enum name, which CREATOR passes to valueOf; an unknown name would throw
            // IllegalArgumentException on read.
            writeString(type.name)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rent) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (phases != other.phases) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + phases.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "Rent(id=$id, name=$name, phases=$phases, type=$type)"
        }
    }
}
