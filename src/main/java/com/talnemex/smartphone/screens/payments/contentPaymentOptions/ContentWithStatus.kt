/*
 * Pairs a piece of purchasable content with its current purchase status.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import com.talnemex.common.content.purchasableContent.Purchasable

class ContentWithStatus(
    val status: ContentStatus,
    val content: Purchasable.Content,
)
