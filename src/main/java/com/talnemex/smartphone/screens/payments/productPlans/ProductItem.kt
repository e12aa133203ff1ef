/*
 * Pairs a purchasable product with a pending flag, reusing the product's id as its list identity.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.difflist.Identifiable

class ProductItem(val product: Purchasable.Product, val isPending: Boolean): Identifiable {
    override val id = product.id
}
