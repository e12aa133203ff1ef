/*
 * List row pairing a plan with one payment method, a selection flag and an optional promo code.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.difflist.Identifiable

class PlanPaymentMethodItem(
    val plan: PlanItem,
    val paymentMethodItem: PaymentMethodItem,
    val selected: Boolean,
    val promoCode: PromoCodeItem?
) : Identifiable {

    /**
     * Identity comes from the payment method alone, so two rows for one method share an id.
     */
    override val id: String = paymentMethodItem.id
}
