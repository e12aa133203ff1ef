/*
 * List row pairing a purchasable with a plan and an optional promo code, with value-based equality
 * over all three fields.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.difflist.Identifiable

class PurchasablePlanItem(
    val purchasable: Purchasable,
    val plan: PlanItem,
    val promoCode: PromoCodeItem?
) : Identifiable {

    /**
     * Identity comes from the plan alone, so items for the same plan share an id yet compare
     * unequal if the purchasable or the promo code differs.
     */
    override val id: String = plan.id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchasablePlanItem) return false

        if (purchasable != other.purchasable) return false
        if (plan != other.plan) return false
        if (promoCode != other.promoCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = purchasable.hashCode()
        result = 31 * result + plan.hashCode()
        // A null promo code contributes 0, so equal items with no promo code hash alike.
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PurchasableToPlan(purchasable=$purchasable, plan=$plan, promoCodeItem=$promoCode)"
    }
}
