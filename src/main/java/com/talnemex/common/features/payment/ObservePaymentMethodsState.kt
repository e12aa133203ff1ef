/*
 * Combines a live purchasable and its plans status into a PaymentMethodsState for one plan id.
 * Nothing is emitted until both the purchasable and that plan exist, and the last picked method is
 * added from local state.
 */
package com.talnemex.common.features.payment

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.features.products.PlansStatus
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class ObservePaymentMethodsState(private val planId: String) {
    private var selectedMethod: PaymentMethodItem? = null

    fun observeState(purchasableId: PurchasableIdentity, promoCode: PromoCodeItem?) =
        combine(
            ManagerHolder.observePurchasable(purchasableId, promoCode),
            ManagerHolder.observePurchasableStatus(purchasableId)
        ) { purchasable: Purchasable?, status: PlansStatus ->
            if (purchasable == null) return@combine null
            // If plans is null or no plan has planId, the result is null, and filterNotNull drops
            // it.
            val plan = purchasable.plans?.firstOrNull { it.id == planId }
            if (plan == null) return@combine null
            // selectedMethod is read only when an upstream flow emits, so calling selectMethod
            // alone emits no new state.
            PaymentMethodsState(purchasable, plan, status, selectedMethod, promoCode)
        }.filterNotNull()

    fun selectMethod(method: PaymentMethodItem) {
        selectedMethod = method
    }
}
