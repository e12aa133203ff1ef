/*
 * Models a plan's billing phases as parcelable values built from the API DTOs. Subscription phases
 * link into a chain through next, and each is built from one PhaseDto. A Rent phase stands alone
 * and takes its periods and base price from the enclosing RentPlanDto. Each subclass writes its
 * fields into a Parcel in a fixed order and its CREATOR reads them back in the same order, storing
 * the type by enum name rather than by API code. Equality and hashing cover every constructor
 * field, which for subscriptions includes the whole chain of later phases.
 */
package com.talnemex.common.payments.products.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.purchasableContent.PaymentMethodToMoney
import com.talnemex.common.payments.products.dtos.PhaseDto
import com.talnemex.common.payments.products.dtos.RentPlanDto
import java.io.Serializable

/**
 * One billing phase of a plan: its type, default price, the price for each payment method and the
 * period the price covers.
 */
sealed class PhaseItem : Serializable, Parcelable {

    abstract val type: Type

    abstract val price: MoneyItem

    /**
     * Prices of single payment methods; findPrice falls back to price for any method that is not
     * listed here.
     */
    abstract val prices: List<PaymentMethodToMoney>

    abstract val period: PeriodItem

    /**
     * The phase that follows once this one ends, null for the last one; parcelling, equals and
     * hashCode all recurse through it.
     */
    abstract val next: PhaseItem?

    val isTrial get() = type == Type.TRIAL

    /**
     * The price for the given method; without a method, or when the method has no own price, the
     * phase's default price.
     */
    fun findPrice(paymentMethod: PaymentMethodItem?): MoneyItem =
        prices.firstOrNull { it.method == paymentMethod }?.money ?: price

    /**
     * code is the raw phase type string of the API; any other value maps to UNKNOWN.
     */
    enum class Type(val code: String) {
        TRIAL("trial"),
        EVERGREEN("evergreen"),
        PROMO("promo"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Matches code exactly, case included: "promo" gives PROMO, while "Trial", null or an
             * unlisted code all give UNKNOWN.
             */
            fun fromCode(code: String?) = values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    class Subscription(
        override val type: Type,
        override val price: MoneyItem,
        override val prices: List<PaymentMethodToMoney>,
        val duration: PeriodItem?,
        val accessPeriod: PeriodItem,
        override val next: Subscription?
    ) : PhaseItem() {

        /**
         * A phase with a duration (trial, promo) is priced for that duration; an endless one
         * (evergreen) for each access period.
         */
        override val period: PeriodItem get() = duration ?: accessPeriod

        companion object {
            /**
             * duration stays null when the DTO has none, and accessPeriod falls back to
             * PeriodItem.unlimited(). Because next is a constructor argument, a chain has to be
             * built from its last phase backwards.
             */
            fun create(
                phaseDto: PhaseDto,
                methods: List<PaymentMethodItem>,
                next: Subscription? = null
            ) = Subscription(
                type = Type.fromCode(phaseDto.type),
                price = MoneyItem.fromDto(phaseDto.billing.price),
                prices = PaymentMethodToMoney.fromData(phaseDto, methods),
                duration = phaseDto.duration?.let { PeriodItem.fromDto(it) },
                accessPeriod = phaseDto.accessPeriod?.let { PeriodItem.fromDto(it) } ?: PeriodItem.unlimited(),
                next = next
            )

            /**
             * Gives the same result as create with the same arguments.
             */
            fun asSubscriptionPhase(
                phaseDto: PhaseDto,
                methods: List<PaymentMethodItem>,
                next: Subscription? = null
            ) = create(phaseDto, methods, next)

            @JvmField
            val CREATOR: Parcelable.Creator<Subscription> = object : Parcelable.Creator<Subscription> {
                // The type is read with valueOf on the enum name that writeToParcel wrote, not
                // with fromCode. The prices count is read before the entries, and each 1/0 flag
                // decides whether a duration or a next phase follows. A next phase is read by this
                // same CREATOR, once per phase in the chain.
                override fun createFromParcel(parcel: Parcel): Subscription = Subscription(
                    type = Type.valueOf(parcel.readString()!!),
                    price = MoneyItem.CREATOR.createFromParcel(parcel),
                    prices = List(parcel.readInt()) { PaymentMethodToMoney.CREATOR.createFromParcel(parcel) },
                    duration = if (parcel.readInt() == 0) null else PeriodItem.CREATOR.createFromParcel(parcel),
                    accessPeriod = PeriodItem.CREATOR.createFromParcel(parcel),
                    next = if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<Subscription>(size)
            }
        }

        /**
         * Field order must match createFromParcel: type name, price, price count, prices, a 1/0
         * flag and the duration, access period, a 1/0 flag and the next phase.
         */
        override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
            writeString(type.name)
            price.writeToParcel(out, flags)
            writeInt(prices.size)
            prices.forEach { it.writeToParcel(out, flags) }
            // The flag goes before the optional value so the reader knows whether to read one;
            // without it, every field after it would be read out of step.
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                duration.writeToParcel(out, flags)
            }
            accessPeriod.writeToParcel(out, flags)
            // The next phase is written in full, so in a chain of three phases two nested
            // Subscriptions follow this one's access period.
            if (next == null) {
                writeInt(0)
            } else {
                writeInt(1)
                next.writeToParcel(out, flags)
            }
        }

        override fun describeContents() = 0

        /**
         * Compares every constructor field, and comparing next recurses down the chain, so two
         * phases that differ only in a later phase are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Subscription) return false
            return type == other.type && price == other.price && prices == other.prices &&
                duration == other.duration && accessPeriod == other.accessPeriod && next == other.next
        }

        /**
         * Hashes the same fields as equals, with 0 for a null duration or next, so equal phases
         * hash equally; the hash of next covers the whole rest of the chain.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + prices.hashCode()
            result = 31 * result + (duration?.hashCode() ?: 0)
            result = 31 * result + accessPeriod.hashCode()
            result = 31 * result + (next?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints next through its own toString, so the whole chain appears nested in the text.
         */
        override fun toString(): String =
            "Subscription(type=$type, price=$price, prices=$prices, duration=$duration, " +
                "accessPeriod=$accessPeriod, next=$next)"
    }

    /**
     * A rent phase: startWatchIn is how long the user has to start watching, and
     * whenStartedWillBeAvailableFor how long the content stays available once started, which is
     * also the period the price covers. basePrice is the plan's evergreen price.
     */
    class Rent(
        override val type: Type,
        override val price: MoneyItem,
        override val prices: List<PaymentMethodToMoney>,
        val basePrice: MoneyItem,
        val startWatchIn: PeriodItem,
        val whenStartedWillBeAvailableFor: PeriodItem
    ) : PhaseItem() {

        override val period: PeriodItem get() = whenStartedWillBeAvailableFor

        // A rent is paid once, so no phase follows it.
        override val next: PhaseItem? get() = null

        companion object {
            /**
             * basePrice comes from the plan's first evergreen phase, or from this phase when the
             * plan has none. For example, a promo phase at 199 in a plan whose evergreen phase
             * costs 399 gets basePrice 399, while a plan holding only that promo phase gives 199.
             */
            fun create(
                planDto: RentPlanDto,
                phaseDto: PhaseDto,
                methods: List<PaymentMethodItem>
            ) = Rent(
                type = Type.fromCode(phaseDto.type),
                price = MoneyItem.fromDto(phaseDto.billing.price),
                prices = PaymentMethodToMoney.fromData(phaseDto, methods),
                basePrice = MoneyItem.fromDto(
                    (planDto.phases.firstOrNull { it.type == Type.EVERGREEN.code } ?: phaseDto).billing.price
                ),
                startWatchIn = PeriodItem.fromDto(planDto.startWatchingInPeriod),
                whenStartedWillBeAvailableFor = PeriodItem.fromDto(planDto.availableForDuration)
            )

            @JvmField
            val CREATOR: Parcelable.Creator<Rent> = object : Parcelable.Creator<Rent> {
                // Reads the fields in the order writeToParcel writes them; unlike Subscription
                // there are no flags, since no Rent field is nullable.
                override fun createFromParcel(parcel: Parcel): Rent = Rent(
                    type = Type.valueOf(parcel.readString()!!),
                    price = MoneyItem.CREATOR.createFromParcel(parcel),
                    prices = List(parcel.readInt()) { PaymentMethodToMoney.CREATOR.createFromParcel(parcel) },
                    basePrice = MoneyItem.CREATOR.createFromParcel(parcel),
                    startWatchIn = PeriodItem.CREATOR.createFromParcel(parcel),
                    whenStartedWillBeAvailableFor = PeriodItem.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<Rent>(size)
            }
        }

        /**
         * Field order must match createFromParcel: type name, price, price count, prices, base
         * price, start-watching period, availability period.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            // The enum name is written here, matching the valueOf used on read, rather than the
            // API code.
            writeString(type.name)
            price.writeToParcel(out, flags)
            writeInt(prices.size)
            prices.forEach { it.writeToParcel(out, flags) }
            basePrice.writeToParcel(out, flags)
            startWatchIn.writeToParcel(out, flags)
            whenStartedWillBeAvailableFor.writeToParcel(out, flags)
        }

        override fun describeContents() = 0

        /**
         * Compares every constructor field; there is no next phase to recurse into.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rent) return false
            return type == other.type && price == other.price && prices == other.prices &&
                basePrice == other.basePrice && startWatchIn == other.startWatchIn &&
                whenStartedWillBeAvailableFor == other.whenStartedWillBeAvailableFor
        }

        /**
         * Hashes the same fields as equals, so equal rent phases hash equally.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + prices.hashCode()
            result = 31 * result + basePrice.hashCode()
            result = 31 * result + startWatchIn.hashCode()
            result = 31 * result + whenStartedWillBeAvailableFor.hashCode()
            return result
        }

        override fun toString(): String =
            "Rent(type=$type, price=$price, prices=$prices, basePrice=$basePrice, " +
                "startWatchIn=$startWatchIn, whenStartedWillBeAvailableFor=$whenStartedWillBeAvailableFor)"
    }
}
