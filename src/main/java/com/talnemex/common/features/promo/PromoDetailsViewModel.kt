/*
 * Builds the page state for a promo code's details screen. It produces a flow of the products and
 * rent plans that the code applies to, and feeds that flow into a PageStateHandler.
 */
package com.talnemex.common.features.promo

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.difflist.Identifiable
import toothpick.Scope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class PromoDetailsViewModel(
    val promoCode: PromoCodeItem,
    scope: Scope,
) : ViewModel() {

    /**
     * Resolved once from the injected scope when the view model is constructed, then reused on
     * every account change.
     */
    private val availableProductsObserver =
        scope.getInstance(ObserveAvailableProductsByPromoCode::class.java, null)

    // Reloads on every account change; the list is only shown to authorized users.
    private val contentFlow: Flow<List<Identifiable>?> = UserInfo.accountFlow.flatMapLatest {
        // Emits only after both sources have emitted. After that, a new value from either source
        // rebuilds the list, with products placed before rent plans.
        combine(
            availableProductsObserver(promoCode),
            RepositoryHolder.rentPlansRepository.observeRentPlansForPromoCode(promoCode)
        ) { products, rentPlans ->
            if (UserInfo.isAuthorized()) products + rentPlans else null
        }
    }.distinctUntilChanged()

    val stateHandler = PageStateHandler(contentFlow)
}
