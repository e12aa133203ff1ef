/*
 * Returns a rental's expiry date only for a ready-to-watch state whose present access status is a
 * rental; every other combination yields null.
 */
package com.talnemex.common.features.contentDetails

import com.talnemex.common.content.accessability.AccessTimeInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.purchases.AccessStatus
import java.util.Date

fun getRentExpiration(availability: WatchAvailabilityState): Date? =
    if (availability is WatchAvailabilityState.ReadyToWatch) {
        (availability.accessTimeInfo as? AccessTimeInfo.Present)?.status
            ?.let { it as? AccessStatus.Purchased.Rented }
            ?.expiresAt
    } else {
        null
    }
