package com.talnemex.common.payments.pendings

import androidx.collection.ArraySet
import com.talnemex.common.api.auth.AuthStatus
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.kotlin.extensions.coroutine.intervalFlow
import com.talnemex.utils.Log
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn

abstract class ExternalPendingsManagerBase {
    private val mutex = Mutex()
    private val pendingPayments = ArraySet<PendingPayment2>()

    init {
        // Pending payments belong to the current user, so drop them whenever the user changes
        GlobalScope.launch(Dispatchers.IO) {
            // collectLatest is used so that each user change clears the set under the same mutex
            // that guards additions and removals.
            AuthStatus.observeUserChanges().collectLatest {
                mutex.withLock {
                    pendingPayments.clear()
                }
            }
        }
    }

    private val registrationTimes = MutableSharedFlow<Long>(replay = 1)

    // Using SharedFlow as a buffering channel.
    // It will buffer the flow, so if an event is emitted while there are no subscribers, it will be delivered after a subscriber appears.
    private val completedPayments = MutableSharedFlow<WithTimestamp<PendingPayment>>(replay = 1)

    /**
     * A payment counts as finished on the first status that is not Pending. An Error status is
     * passed on as the error of the completed payment.
     */
    protected abstract suspend fun fetchPaymentStatus(pendingPayment: PendingPayment2): Flow<PaymentStatus>

    // Polls the pending payments every 2 seconds; it never emits and only keeps the check running
    private val lastUpdate = intervalFlow(2.toDuration(DurationUnit.SECONDS))
        .flatMapMerge {
            // Pending payments are re-checked only while online; when offline a tick yields
            // nothing and the set is left untouched.
            if (!OfflineModeManager.isOffline()) mutex.withLock { ArrayList(pendingPayments) }.asFlow() else emptyFlow()
        }
        .flatMapMerge { pendingPayment ->
            fetchPaymentStatus(pendingPayment)
                .filter { it !is PaymentStatus.Pending }
                .onEach { status ->
                    mutex.withLock {
                        // Removal happens before the completion is emitted, so a list built on
                        // that event no longer holds the finished payment.
                        pendingPayments.remove(pendingPayment)
                    }
                    Log.logD(this) { "onPendingCompleted $status" }

                    // With replay = 1, emit waits for slow subscribers to take the previous value,
                    // so no completion is dropped. Only the latest completion is replayed to a new subscriber.
                    completedPayments.emit(
                        WithTimestamp(
                            data = PendingPayment(
                                productId = pendingPayment.productId,
                                error = status as? PaymentStatus.Error,
                                info = pendingPayment.paymentInfo?.also {
                                    // A blank order id is filled from the coupon code. This
                                    // mutates the stored PaymentInfo object in place rather than a
                                    // copy.
                                    if (it.orderId.isNullOrEmpty()) {
                                        it.orderId = pendingPayment.couponCode
                                    }
                                },
                            )
                        )
                    )
                }
        }
        .map { System.currentTimeMillis() }
        .retryWhen { _, _ ->
            emit(System.currentTimeMillis())
            delay(2.toDuration(DurationUnit.SECONDS))
            true
        }
        .filter { false }
        .shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly)


    fun observePendingPayments(): Flow<WithTimestamp<List<PendingPayment2>>> =
        merge(registrationTimes, completedPayments.map { it.timestamp }, lastUpdate)
            .onStart { emit(System.currentTimeMillis()) }
            .map {
                // Each emission copies the set into a new ArrayList, so callers never hold the
                // live set. The copy is taken under the mutex.
                WithTimestamp(
                    timestamp = it,
                    data = mutex.withLock { ArrayList(pendingPayments) }
                )
            }

    suspend fun registerPendingPayment(
        couponCode: String,
        productIdentity: ProductIdentity,
        paymentId: String,
        paymentInfo: PaymentInfo?
    ) {
        // The set is an ArraySet, so registering an equal PendingPayment2 twice keeps a single
        // entry.
        mutex.withLock {
            pendingPayments.add(
                PendingPayment2(
                    planId = paymentId,
                    productId = productIdentity,
                    couponCode = couponCode,
                    paymentInfo = paymentInfo
                )
            )
        }
        // The emission happens outside the lock. With replay = 1 it always succeeds, and it makes
        // current observers rebuild the list.
        registrationTimes.tryEmit(System.currentTimeMillis())
    }

    /**
     * New collectors first receive the most recently completed payment, if there is one.
     */
    fun observeCompletedPayments(): Flow<WithTimestamp<PendingPayment>> =
        completedPayments.asSharedFlow()
}
