/*
 * Narrows the shared content details view model to video-on-demand screens, whose state must be a
 * VodContentState; every argument passes straight through to the base class.
 */
package com.talnemex.common.features.contentDetails

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.RelatedContentContext
import toothpick.Scope

/**
 * subscribeHandler is never passed here, so the base class always resolves it from the scope.
 */
abstract class VodContentDetailsViewModel<ScreenState : VodContentState>(
    scope: Scope,
    contentIdentity: ContentIdentity,
    autoplay: Boolean,
    relatedContentContext: RelatedContentContext = RelatedContentContext.Empty,
    promoCodeItem: PromoCodeItem? = null,
    sourceName: String? = null,
) : ContentDetailsViewModel<ScreenState>(
    scope = scope,
    contentIdentity = contentIdentity,
    autoplay = autoplay,
    promoCodeItem = promoCodeItem,
    sourceName = sourceName,
    relatedContentContext = relatedContentContext
)
