/*
 * Enumerates the labels a content card can carry, tying each one to a string key, a name string
 * resource, a background color resource and a text color resource. Every constant except FREE
 * keeps the shared default text color from ColorResources.markerText. FREE passes its own text
 * color.
 */
package com.talnemex.common.content.base

import com.talnemex.common.ColorResources
import com.talnemex.common.StringResources

/**
 * key is a lowercase string per constant, such as "new" for NEW, and is separate from the enum
 * constant name. The other parameters are Int resource references taken from the shared resource
 * holders.
 */
enum class Marker(
    val key: String,
    val nameRes: Int,
    val backgroundRes: Int,
    val textColorRes: Int = ColorResources.markerText
) {
    NEW(
        key = "new",
        nameRes = StringResources.markerNew,
        backgroundRes = ColorResources.markerNewBackground,
    ),
    POPULAR(
        key = "popular",
        nameRes = StringResources.markerPopular,
        backgroundRes = ColorResources.markerPopularBackground,
    ),
    FREE(
        key = "free",
        nameRes = StringResources.markerFree,
        backgroundRes = ColorResources.markerFreeBackground,
        textColorRes = ColorResources.markerFreeText
    ),
    FEATURED(
        key = "featured",
        nameRes = StringResources.markerFeatured,
        backgroundRes = ColorResources.markerFeaturedBackground,
    ),
    SUBSCRIPTION(
        key = "subscription",
        nameRes = StringResources.markerSubscription,
        backgroundRes = ColorResources.markerSubscriptionBackground
    ),
    SOON(
        key = "soon",
        nameRes = StringResources.markerSoon,
        backgroundRes = ColorResources.markerSoonBackground
    )
}
