/*
 * Turns an optional title, an optional plan and payment-method pair and optional details into
 * localized prompt text. buildMessage formats the plan price, merges it into the title, then
 * appends the joined details.
 */
package com.talnemex.common.payments.paymentFlow

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.payments.products.items.PlanItem

class PaymentMessage(
    val title: String?,
    private val planAndPayment: Pair<PlanItem, PaymentMethodItem>?,
    val details: List<String>?
) {
    /**
     * A null or empty list both give false.
     */
    val isDetailsPresent: Boolean = details?.isNotEmpty() == true
    val isPlanPresent: Boolean = planAndPayment != null

    // Title (with the plan price when known) followed by the optional details paragraph.
    fun buildMessage(resources: Resources): String {
        val price = planAndPayment?.let {
            it.first.formatPlan(resources, it.second)
        }
        // Promo price wins over the evergreen price; with no plan pair both are null.
        val priceStr = price?.promoPriceText ?: price?.evergreenPriceText
        // The price is merged only when both title and price exist, otherwise the bare title is
        // kept.
        val titleWithPrice = title?.takeIf { priceStr != null }?.let { titleCopy ->
            resources.getString(StringResources.titleWithPriceFormat, titleCopy, priceStr)
        } ?: title

        // With no title, the price-only template is used instead.
        val base = titleWithPrice?.let { resources.getString(StringResources.acceptanceMessageWithTitle, it) }
            ?: resources.getString(StringResources.acceptanceMessageWithPrice, priceStr)

        // An empty list, or one that joins to only whitespace, adds no second paragraph.
        val detailsPart = details?.joinToString(", ")
            ?.takeIf { it.isNotBlank() }
            ?.let { resources.getString(StringResources.acceptanceDetailsFormat, it) }

        return listOfNotNull(base, detailsPart).joinToString(separator = "\n\n")
    }

    companion object {
        /**
         * Joins with the default ", " separator; an empty list fills the template with an empty
         * string.
         */
        fun List<String>.formatList(resources: Resources): String {
            val formatString = joinToString()
            return resources.getString(StringResources.acceptanceItemsFormat, formatString)
        }
    }
}
