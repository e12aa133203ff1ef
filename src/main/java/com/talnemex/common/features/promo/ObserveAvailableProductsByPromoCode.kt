/*
 * Gives the products a promo code unlocks as a flow. For an authorized user, the repository flow
 * is passed through ManagerHolder.observeSubscriptionsAndProducts and already purchased products
 * are dropped from each emission. A guest gets the repository flow as it is.
 */
package com.talnemex.common.features.promo

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.CustomError
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveAvailableProductsByPromoCode {
    operator fun invoke(promoCodeItem: PromoCodeItem): Flow<List<Purchasable.Product>> =
        if (UserInfo.isAuthorized()) {
            RepositoryHolder.productsRepository
                .observePromoProducts(promoCodeItem)
                .let { ManagerHolder.observeSubscriptionsAndProducts(it) }
                .map { result ->
                    result.products.filterNot { it.paymentStatus == PaymentStatus.Purchased }
                        .also {
                            // Every product of the promo code is already purchased
                            if (result.products.isNotEmpty() && it.isEmpty()) {
                                // Throwing inside map ends the flow with this error for its
                                // collector. With 3 products all Purchased, the filtered list is
                                // empty and the error is thrown. With 0 products, an empty list is
                                // emitted and no error is thrown.
                                throw CustomError.PromoCodeCannotBeActivatedOnThisDeviceError
                            }
                        }
                }
        } else {
            // Guests get products without any purchase-status filtering.
            RepositoryHolder.productsRepository.observePromoProducts(promoCodeItem)
        }
}
