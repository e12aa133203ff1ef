/*
 * Holds one snapshot for the payment methods screen: the purchasable, the chosen plan, its status,
 * the picked method (null until one is chosen) and the promo code.
 */
package com.talnemex.common.features.payment

import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.features.products.PlansStatus
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.payments.products.items.PromoCodeItem

data class PaymentMethodsState(
    val purchasable: Purchasable,
    val plan: PlanItem,
    val status: PlansStatus,
    val currentMethod: PaymentMethodItem?,
    val promoCodeItem: PromoCodeItem?
)
