/*
 * Orders timestamped values by timestamp alone, ascending; combineProductStatuses relies on this
 * to put the newest last.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.WithTimestamp

internal class TimestampComparator : Comparator<WithTimestamp<*>> {
    override fun compare(o1: WithTimestamp<*>, o2: WithTimestamp<*>): Int =
        compareValues(o1.timestamp, o2.timestamp)
}
