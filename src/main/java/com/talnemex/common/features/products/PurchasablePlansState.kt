/*
 * Pairs a purchasable item with the current status of its plans.
 */
package com.talnemex.common.features.products

import com.talnemex.common.content.purchasableContent.Purchasable

data class PurchasablePlansState(
    val status: PlansStatus,
    val product: Purchasable
)
