/*
 * Replaces any incoming status, null included, with Purchased, keeping only the timestamp, so
 * every upstream emission reads as a purchase.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveProductStatusPurchasedCollector(
    private val downstream: FlowCollector<WithTimestamp<PaymentStatus?>>
) : FlowCollector<WithTimestamp<PaymentStatus?>> {
    override suspend fun emit(value: WithTimestamp<PaymentStatus?>) {
        downstream.emit(WithTimestamp(value.timestamp, PaymentStatus.Purchased))
    }
}
