/*
 * Bundles what a watch-availability check needs about one piece of content. The extension builds
 * it from a PlayableContentInfo, copying identity, parent, type, purchase identity, free flag,
 * platforms and rating, and adds an optional promo code.
 */
package com.talnemex.common.content.accessability

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.RatingItem
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.payments.products.items.PromoCodeItem

data class WatchAvailabilityParams(
    val identity: ContentIdentity,
    val parentId: String?,
    val playableType: PlayableContent.Type,
    val purchasableIdentity: PurchasableIdentity.Content?,
    val free: Boolean,
    val platforms: List<String>,
    val ratingItem: RatingItem? = null,
    val promoCodeItem: PromoCodeItem?
)

/**
 * Arguments are positional, so their order must match the constructor's parameter order.
 */
fun PlayableContentInfo.toWatchAvailabilityParams(promoCodeItem: PromoCodeItem? = null) =
    WatchAvailabilityParams(
        content.identity,
        content.parentId,
        content.type,
        purchasableIdentity,
        isFree,
        platforms,
        ratingItem,
        promoCodeItem
    )

/**
 * Content without a rating item counts as not inappropriate.
 */
val WatchAvailabilityParams.mayBeInappropriate: Boolean get() = ratingItem?.mayBeInappropriate ?: false
