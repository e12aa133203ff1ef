/*
 * Routes a purchasable identity to the repository that streams it: content identities go to the
 * purchasable content repository, and product identities go to the products repository by id. The
 * promo code item is passed to both.
 */
package com.talnemex.common.content.purchasableContent

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.payments.products.items.PromoCodeItem
import kotlinx.coroutines.flow.Flow

object ObservePurchasable {
    /**
     * The includeNotAvailable flag only reaches the products repository. The Content branch
     * ignores it.
     */
    operator fun invoke(
        purchasableIdentity: PurchasableIdentity,
        item: PromoCodeItem? = null,
        includeNotAvailable: Boolean = false
    ): Flow<Purchasable> = when (purchasableIdentity) {
        is PurchasableIdentity.Content ->
            RepositoryHolder.purchasableContentRepository.observeContent(purchasableIdentity, item)
        is PurchasableIdentity.Product ->
            RepositoryHolder.productsRepository.observeProduct(
                purchasableIdentity.id,
                item,
                includeNotAvailable
            )
    }
}
