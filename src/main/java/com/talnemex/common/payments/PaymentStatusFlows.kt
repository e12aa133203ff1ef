package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import com.talnemex.common.payments.pendings.PendingPayment
import com.talnemex.common.payments.pendings.PendingPayment2
import com.talnemex.common.payments.products.ProductIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

/*
 * The stages PaymentStatusManager builds its status flows from. Every input is seeded with a first
 * value (errors with the current time, purchases with an empty value), so the combined flows emit
 * before the first payment event.
 */

/**
 * Keeps only the completed payments that ended without an error.
 */
internal fun Flow<WithTimestamp<PendingPayment>>.observePurchased(): Flow<WithTimestamp<PendingPayment>> =
    PurchasedPendingFilterFlow(this)

/**
 * The error recorded for one product on every change tick, or null when there is none.
 */
internal fun Flow<Long>.observeError(productId: ProductIdentity): Flow<WithTimestamp<PaymentStatus.Error?>> =
    ObserveProductStatusMapFlow(merge(observeErrorTimes(), this), productId)

/**
 * A snapshot of all recorded errors on every change tick.
 */
internal fun Flow<Long>.observeErrors(): Flow<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>> =
    ObserveProductsStatusesFlow(merge(observeErrorTimes(), this))

/**
 * One product's status: its pending plan, its successful completions and its error, the newest
 * of them wins (see combineProductStatuses).
 */
internal fun observeProductStatusResult(
    pendingFlow: Flow<WithTimestamp<String?>>,
    purchasedFlow: Flow<WithTimestamp<PendingPayment>>,
    errorsFlow: Flow<WithTimestamp<PaymentStatus.Error?>>
): Flow<WithTimestamp<PaymentStatus>> = combine(
    ObserveProductStatusPendingFlow(pendingFlow),
    ObserveProductStatusPurchasedFlow(purchasedFlow.map { WithTimestamp<PaymentStatus?>(it.timestamp, null) })
        .onStart { emitAll(purchasedTimestamps()) },
    errorsFlow
) { pending, purchased, error -> combineProductStatuses(pending, purchased, error) }

/**
 * Statuses of all products with an error or a pending payment.
 */
internal fun observeProductsStatusesResult(
    errorsFlow: Flow<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>,
    pendingsFlow: Flow<WithTimestamp<List<PendingPayment2>>>
): Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus>>> = combine(
    errorsFlow,
    ObserveProductsStatusesMapFlow(pendingsFlow)
) { errors, pendings -> combineProductsStatuses(errors, pendings) }

/**
 * Like observeProductsStatusesResult, plus the products whose payment has just completed.
 */
internal fun observeProductsStatusesWithPurchasedResult(
    errorsFlow: Flow<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>>,
    purchasedFlow: Flow<WithTimestamp<PendingPayment>>,
    pendingsFlow: Flow<WithTimestamp<List<PendingPayment2>>>
): Flow<WithTimestamp<Map<ProductIdentity, PaymentStatus>>> = combine(
    ObserveProductsStatusesWithPurchasedMap3(pendingsFlow),
    PurchasedMapFlow(purchasedFlow).onStart { emitEmptyPurchases() },
    errorsFlow
) { pending, purchases, errors -> observeProductsStatusesWithPurchasedCombine(pending, purchases, errors) }
