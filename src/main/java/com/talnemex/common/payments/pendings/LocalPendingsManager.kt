/*
 * Holds an in-memory map of in-progress payments keyed by product, guards it with a mutex, and
 * clears it on each user change. Starting or removing a payment edits the map and pushes a
 * timestamp to pendingChanges. Completing a payment removes it and pushes a result to
 * paymentCompletions. observePendingPayments turns signals from both streams into list snapshots,
 * while observePaymentCompletions exposes only the results.
 */
package com.talnemex.common.payments.pendings

import com.talnemex.common.api.auth.AuthStatus
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps track of local pending payments. Allows to observe if new pending is added
 * and lists of pendings.
 */
object LocalPendingsManager {
    private val mutex = Mutex()
    /**
     * Holds at most one pending per product, so starting a second payment for the same product
     * replaces the first.
     */
    private val pendingPayments = hashMapOf<ProductIdentity, PendingPayment2>()

    /**
     * Notify that the list of [pendingPayments] was changed.
     */
    private val pendingChanges = MutableSharedFlow<Long>(replay = 1)

    /**
     * Notify that a payment was completed and its pending was removed from the list.
     */
    private val paymentCompletions = MutableSharedFlow<WithTimestamp<PendingPayment>>(
        replay = 1,
        extraBufferCapacity = 1
    )


    init {
        // Pendings belong to the current user, so drop them whenever the user changes.
        GlobalScope.launch(Dispatchers.IO) {
            // Runs from the object's first access; each user change empties the map.
            AuthStatus.observeUserChanges().collectLatest {
                mutex.withLock {
                    pendingPayments.clear()
                }
            }
        }
    }

    /**
     * Each signal from either stream, plus one when collection starts, yields a list stamped with
     * that signal's time.
     */
    fun observePendingPayments(): Flow<WithTimestamp<List<PendingPayment2>>> = merge(
        pendingChanges,
        paymentCompletions.asSharedFlow().map { it.timestamp }
    )
        .onStart { emit(System.currentTimeMillis()) }
        .map {
            // Copies the values into a new list, so later map edits do not change a list already
            // handed to collectors.
            WithTimestamp(it, ArrayList(pendingPayments.values))
        }


    suspend fun onPaymentStarted(productId: ProductIdentity, planId: String, paymentInfo: PaymentInfo?) {
        mutex.withLock {
            pendingPayments[productId] = PendingPayment2(planId, productId, paymentInfo = paymentInfo)
        }

        Log.d(this, "onPendingChanged")
        // tryEmit does not suspend, and the list is read later in observePendingPayments.
        pendingChanges.tryEmit(System.currentTimeMillis())
    }

    suspend fun removeFromPendings(productId: ProductIdentity) {
        mutex.withLock {
            pendingPayments.remove(productId)
        }
        pendingChanges.tryEmit(System.currentTimeMillis())
    }

    fun observePaymentCompletions(): Flow<WithTimestamp<PendingPayment>> = paymentCompletions.asSharedFlow()

    suspend fun onPaymentCompleted(
        productId: ProductIdentity,
        status: PaymentStatus.Error?,
        paymentInfo: PaymentInfo?
    ) {
        mutex.withLock {
            pendingPayments.remove(productId)
        }
        TvLog.verbose(this, "onPaymentCompleted $productId $status")
        // The status is passed through as given, including null, and replay of 1 lets a late
        // collector receive the last result.
        paymentCompletions.tryEmit(WithTimestamp(data = PendingPayment(productId, status, paymentInfo)))
    }
}
