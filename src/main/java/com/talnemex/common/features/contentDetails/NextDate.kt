package com.talnemex.common.features.contentDetails

import com.talnemex.common.content.accessability.AccessTimeInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.purchases.AccessStatus
import java.util.Date

/**
 * The date a rented, not yet started content stays available to start watching until; null for
 * anything else (watching then needs no warning first).
 */
fun WatchAvailabilityState.nextDate(): Date? =
    (((this as? WatchAvailabilityState.ReadyToWatch)?.accessTimeInfo as? AccessTimeInfo.Present)
        ?.status as? AccessStatus.Purchased.Rented)?.expiresAt
