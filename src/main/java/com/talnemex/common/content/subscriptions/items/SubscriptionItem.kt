/*
 * Turns subscription DTOs into parcelable, serializable items and reduces several subscriptions of
 * one product to a single item. fromDtos sends each DTO through fromDto, groups the results by
 * product id, picks one item per group with merge, and can drop items that are neither active nor
 * accessible. The hold, cancelable, trial and promo flags are computed once at construction from
 * the stored fields. writeToParcel and Creator must use the same field order.
 */
package com.talnemex.common.content.subscriptions.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.subscriptions.dtos.SubscriptionDto
import com.talnemex.common.payments.NamedItem
import com.talnemex.common.payments.products.items.PhaseItem
import com.talnemex.difflist.Identifiable
import java.io.Serializable
import java.util.Date
import dates.DateParser

data class SubscriptionItem(
    override val id: String,
    val product: NamedItem,
    val planId: String,
    val expiresAt: Date?,
    val autoRenewable: Boolean,
    val renewAt: Date?,
    private val cancelableInternal: Boolean,
    val isActive: Boolean,
    val isAccessGranted: Boolean,
    val cancelingInProgress: Boolean = false,
    val phase: PhaseItem.Subscription?,
    val nextPhase: PhaseItem.Subscription?
) : Identifiable, Serializable, Parcelable {
    /**
     * On hold means the status is active but access is not granted; isActive true with
     * isAccessGranted false gives isHold true.
     */
    val isHold = isActive && !isAccessGranted
    val isActiveOrAccessible = isActive || isAccessGranted
    /**
     * An inactive item reports false here even when cancelableInternal is true.
     */
    val isCancelable = cancelableInternal && isActive
    val isTrial: Boolean = phase?.type == PhaseItem.Type.TRIAL
    val isPromo: Boolean = phase?.type == PhaseItem.Type.PROMO

    override fun describeContents(): Int = 0

    /**
     * The write order must match the constructor argument order in Creator.createFromParcel
     * exactly. Booleans are stored as 1 or 0 ints, and each phase gets a 1 or 0 presence marker
     * first, so the reader knows whether a phase follows.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeSerializable(product)
        writeString(planId)
        writeSerializable(expiresAt)
        writeInt(if (autoRenewable) 1 else 0)
        writeSerializable(renewAt)
        writeInt(if (cancelableInternal) 1 else 0)
        writeInt(if (isActive) 1 else 0)
        writeInt(if (isAccessGranted) 1 else 0)
        writeInt(if (cancelingInProgress) 1 else 0)
        if (phase == null) {
            writeInt(0)
        } else {
            writeInt(1)
            phase.writeToParcel(out, flags)
        }
        if (nextPhase == null) {
            writeInt(0)
        } else {
            writeInt(1)
            nextPhase.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<SubscriptionItem> {
        /**
         * Reads fields in write order; a non-zero marker means a phase follows. readString()!!
         * throws if id or planId comes back null.
         */
        override fun createFromParcel(parcel: Parcel): SubscriptionItem = SubscriptionItem(
            parcel.readString()!!,
            parcel.readSerializable() as NamedItem,
            parcel.readString()!!,
            parcel.readSerializable() as Date?,
            parcel.readInt() != 0,
            parcel.readSerializable() as Date?,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else PhaseItem.Subscription.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) PhaseItem.Subscription.CREATOR.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<SubscriptionItem?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionItem> = Creator()

        private fun SubscriptionDto.fromDto(): SubscriptionItem {
            // The next phase is built first so it can be passed into the current phase and also
            // stored as nextPhase.
            val fakeNextPhase = nextPhase?.let { PhaseItem.Subscription.asSubscriptionPhase(it, emptyList()) }
            val phase = phase?.let { PhaseItem.Subscription.asSubscriptionPhase(it, emptyList(), fakeNextPhase) }
            return SubscriptionItem(
                id = id,
                product = NamedItem.fromDto(plan.product),
                planId = plan.id,
                expiresAt = expiresAt?.let { DateParser.parseLocal(it, null) },
                autoRenewable = autorenew?.autorenewable ?: false,
                renewAt = autorenew?.nextRenewDate?.let { DateParser.parseLocal(it, null) },
                cancelableInternal = cancellable,
                isActive = status == "active",
                isAccessGranted = accessGranted,
                phase = phase,
                nextPhase = fakeNextPhase,
            )
        }

        private fun List<SubscriptionItem>.maxExpiresAtBy(
            selector: (SubscriptionItem) -> Boolean
        ): SubscriptionItem? {
            val filtered = filter(selector)
            // Items without expiresAt rank as 0 ms, so any dated item beats them. Returns null
            // when nothing matches, which lets merge fall through to its next priority.
            val max = filtered.maxByOrNull { it.expiresAt?.time ?: 0L }
            return max
        }

        /**
         * Example: A is active without access and expires at 10, B is inactive with access and
         * expires at 5. No item is both active and accessible, so the active tier picks A. Because
         * B grants access, A is returned as a copy with isAccessGranted true.
         */
        private fun List<SubscriptionItem>.merge(): SubscriptionItem? {
            // Try to find by priorities.
            val mostActual =
                // Any subscription with active status and granted access
                maxExpiresAtBy { it.isActive && it.isAccessGranted }
                // Any subscription with active status
                    ?: maxExpiresAtBy { it.isActive }
                    // Any subscription with granted access
                    ?: maxExpiresAtBy { it.isAccessGranted }
                    // Any remaining subscription
                    ?: lastOrNull()
            // If there is some subscription match,
            // ensure that access granted is true if any of the list items contains it.
            return mostActual?.takeIf { it.isAccessGranted }
                ?: mostActual?.copy(isAccessGranted = any { it.isAccessGranted })
        }

        /**
         * Output order follows the first appearance of each product id in dtos, because groupBy
         * keeps insertion order. With activeOnly false, every merged item is kept.
         */
        fun fromDtos(dtos: List<SubscriptionDto>, activeOnly: Boolean = false): List<SubscriptionItem> = dtos
            .map { it.fromDto() }
            // Group by product id, as a product can have several subscriptions
            .groupBy { it.product.id }
            // Find the subscription which represents the current subscription for a product
            .mapNotNull { (_, subscriptions) -> subscriptions.merge() }
            .filter { if (activeOnly) it.isActiveOrAccessible else true }

    }
}
