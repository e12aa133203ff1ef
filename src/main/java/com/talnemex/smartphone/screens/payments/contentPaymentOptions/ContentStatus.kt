/*
 * Purchase state of content; Pending lists the ids of unfinished plans.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

sealed class ContentStatus {
    object Purchased : ContentStatus()
    object NotPurchased : ContentStatus()
    data class Pending(val planIds: List<String>) : ContentStatus()
}
