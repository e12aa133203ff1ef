/*
 * Holds whether ads are shown and whether the disable-ads button is enabled.
 */
package com.talnemex.common.features.advertisement

data class AdAvailabilityState(
    val adsEnabled: Boolean,
    val disableAdsButtonEnabled: Boolean,
)
