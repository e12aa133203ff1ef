/*
 * Pairs the purchasable, loaded with an optional promo code item, with its plans status into a
 * PurchasablePlansState flow. The flow emits null while there is no purchasable, and equal
 * consecutive states are dropped.
 */
package com.talnemex.common.features.products

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import toothpick.InjectConstructor

@InjectConstructor
class ObservePurchasePlansState {
    operator fun invoke(productIdentity: PurchasableIdentity, item: PromoCodeItem?): Flow<PurchasablePlansState?> {
        return combine(
            ManagerHolder.observePurchasable.invoke(productIdentity, item),
            ManagerHolder.observePurchasableStatus.invoke(productIdentity),
        ) { product, status ->
            product?.let {
                // A null purchasable gives null whatever the status, so the status alone never
                // yields a state.
                PurchasablePlansState(status, product)
            }
        }.distinctUntilChanged()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
