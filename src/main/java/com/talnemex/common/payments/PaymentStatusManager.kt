/*
 * Keeps an in-memory map of payment errors per product and combines it with pending and purchased
 * payment streams to build status flows. Two background collectors, started when the object is
 * first used, feed the map. A user change clears it, and each pending update either stores that
 * product's error or removes its entry. Each store or removal emits a timestamp on errorsChanged,
 * which the observe functions turn into error flows. All access to the map goes through
 * errorMutex.
 */
package com.talnemex.common.payments

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.auth.AuthStatus
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PaymentStatusManager {
    /**
     * Only one deletion job is held, so a new error for any product cancels the deletion still
     * scheduled for the previous product.
     */
    private var pendingErrorJob: Job? = null

    internal val errorMutex = Mutex()
    internal val errors = HashMap<ProductIdentity, PaymentStatus.Error>()
    /**
     * With replay = 1 and DROP_OLDEST, tryEmit does not suspend, and a late subscriber still
     * receives the most recent change timestamp.
     */
    internal val errorsChanged = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Errors belong to the current user, so they are dropped when the user changes.
        GlobalScope.launch(Dispatchers.IO) {
            AuthStatus.observeUserChanges().collect {
                errorMutex.withLock {
                    errors.clear()
                }
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            ManagerHolder.paymentPendingsManager.observePendings().collect {
                val error = it.data.error
                if (error != null) {
                    // For example, a pending record for product A that carries an error at
                    // timestamp T stores the error, schedules its deletion and emits T.
                    onError(it.data.productId, error, it.timestamp)
                } else {
                    cleanErrors(it.data.productId, it.timestamp)
                }
            }
        }
    }

    private suspend fun onError(productId: ProductIdentity, error: PaymentStatus.Error, timestamp: Long) {
        errorMutex.withLock {
            errors[productId] = error
        }
        scheduleDeletePendingError(productId)
        errorsChanged.tryEmit(timestamp)
    }

    private fun scheduleDeletePendingError(productId: ProductIdentity) {
        pendingErrorJob?.cancel()
        pendingErrorJob = GlobalScope.launch(Dispatchers.IO) {
            deletePendingError(productId)
        }
    }

    /**
     * The default timestamp serves callers outside the pending stream, which carry no record
     * timestamp.
     */
    suspend fun cleanErrors(productId: ProductIdentity, timestamp: Long = System.currentTimeMillis()) {
        errorMutex.withLock {
            errors.remove(productId)
        }
        errorsChanged.tryEmit(timestamp)
    }

    fun observeProductStatus(productId: ProductIdentity): Flow<WithTimestamp<PaymentStatus>> {
        return observeProductStatusResult(
            pendingFlow = ManagerHolder.paymentPendingsManager.observePendingPlanByProduct(productId),
            purchasedFlow = ManagerHolder.paymentPendingsManager.observePendings()
                .filter {
                    // Only pending records for this product feed the purchased flow.
                    it.data.productId == productId
                }.observePurchased(),
            errorsFlow = errorsChanged.observeError(productId)
        )
    }

    fun observeProductsStatuses(): Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus>>> {
        return observeProductsStatusesResult(
            errorsFlow = errorsChanged.observeErrors(),
            pendingsFlow = ManagerHolder.paymentPendingsManager.observePendingProducts()
        )
    }

    /**
     * Adds purchased status, taken from each pending record that has a product id, to the error
     * and pending sources used by observeProductsStatuses.
     */
    fun observeProductsStatusesWithPurchased(): Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus>>> {
        return observeProductsStatusesWithPurchasedResult(
            errorsFlow = errorsChanged.observeErrors(),
            purchasedFlow = ManagerHolder.paymentPendingsManager.observePendings()
                .filter { it.data.productId != null }
                .observePurchased(),
            pendingsFlow = ManagerHolder.paymentPendingsManager.observePendingProducts()
        )
    }
}
