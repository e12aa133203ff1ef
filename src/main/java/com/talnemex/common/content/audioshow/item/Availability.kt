/*
 * Pairs a watch availability state with the navigation and consent callbacks a screen can call.
 * Data class equality also compares these lambdas by reference, so two instances with the same
 * state but newly created callbacks are not equal.
 */
package com.talnemex.common.content.audioshow.item

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PlanItem

data class Availability(
    val state: WatchAvailabilityState,
    val goToPurchases: () -> Unit,
    val goToProducts: () -> Unit,
    val goToRents: () -> Unit,
    val onAdultCheckAccepted: () -> Unit,
    val onAdultCheckDeclined: () -> Unit,
    val onEulaAccepted: () -> Unit,
    val goToSignIn: () -> Unit,
    val goToSubscriptions: () -> Unit,
    val showProductDetails: (PurchasableIdentity.Product) -> Unit,
    val showRentDetails: (PlanItem.Rent) -> Unit
)
