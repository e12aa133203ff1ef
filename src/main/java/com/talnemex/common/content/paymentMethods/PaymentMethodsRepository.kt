/*
 * Serves a live list of payment methods, loaded from the API through a cache that is shared by all
 * observers. Each change event clears the cache, and every observer then reads the list again.
 * In-app entries are hidden while billing is unavailable.
 */
package com.talnemex.common.content.paymentMethods

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import com.talnemex.common.payments.inapp.InAppBilling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import paymentupdates.PendingPaymentUpdate
import java.util.concurrent.TimeUnit

object PaymentMethodsRepository {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The flow is shared eagerly, so each event clears the cache once, before any observer's map
     * step reads it.
     */
    private val paymentsChangedEvent = PendingPaymentUpdate.paymentMethodsChangedFlow
        .onEach {
            userPaymentMethodsCache.clear()
        }
        .shareIn(scope, SharingStarted.Eagerly)

    private val userPaymentMethodsCache = LastLoadedDataCache(TimeUnit.MINUTES.toMillis(1L)) {
        // A user who is not signed in gets an empty list without an API call; DTOs that fromDto
        // cannot map are dropped.
        if (UserInfo.isAuthorized()) ApiSet.payments.getPaymentMethods().data.mapNotNull { PaymentMethodItem.fromDto(it) }
        else emptyList()
    }

    fun observeAvailablePaymentMethods(promoCode: String? = null): Flow<List<PaymentMethodItem>> {
        return combine(
            InAppBilling.serviceAvailable,
            paymentsChangedEvent
                .map { userPaymentMethodsCache.getOrReload() }
                .onStart { emit(userPaymentMethodsCache.getOrReload()) }
        ) { isInAppSupported, userPmItems ->
            userPmItems
                .filter { !(it is PaymentMethodItem.Direct.InApp && !isInAppSupported) }
                .let {
                    // The promo item is added after the in-app filter, with the code as its id and
                    // no description.
                    if (promoCode != null) {
                        it + PaymentMethodItem.Direct.Promo(promoCode, null)
                    } else {
                        it
                    }
                }
        }
    }
}
