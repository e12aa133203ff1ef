/*
 * Exposes an optional watch availability state for a content item.
 */
package com.talnemex.common.content.base

import com.talnemex.common.content.accessability.WatchAvailabilityState

interface WithAvailabilityState {
    val availability: WatchAvailabilityState?
}
