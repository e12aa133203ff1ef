package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp

// Takes the latest timestamp and the most recent non-null status, falling back to Idle.
internal fun combineProductStatuses(
    pending: WithTimestamp<PaymentStatus.Pending?>,
    purchased: WithTimestamp<PaymentStatus?>,
    error: WithTimestamp<PaymentStatus.Error?>
): WithTimestamp<PaymentStatus> {
    // sortedWith is stable, so on a timestamp tie the later argument wins: error, then purchased,
    // then pending. Example: pending at 5, error at 5, purchased at 3 gives timestamp 5 and the
    // error.
    val (timestamp, data) = listOf(pending, purchased, error)
        .sortedWith(TimestampComparator())
        .let { it.last().timestamp to (it.findLast { e -> e.data != null }?.data ?: PaymentStatus.Idle) }
    return WithTimestamp(timestamp, data)
}
