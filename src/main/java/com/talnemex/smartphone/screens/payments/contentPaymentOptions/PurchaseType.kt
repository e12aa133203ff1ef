/*
 * Kinds of purchase offer, each with a fixed string id for Identifiable. Product and the EST
 * digital offer are singletons. TVOD holds two periods: how long until viewing must start, and how
 * long the content stays available once started.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions

import com.talnemex.common.content.events.items.PeriodItem
import com.talnemex.difflist.Identifiable

sealed class PurchaseType : Identifiable {

    object Product : PurchaseType() {
        private const val type = "Product"
        override val id: String get() = type
    }

    sealed class DigitalOffer : PurchaseType() {
        object Est : DigitalOffer() {
            private const val type = "EST"
            override val id: String get() = type
        }

        data class Tvod(
            val startWatchIn: PeriodItem,
            val whenStartedWillBeAvailableFor: PeriodItem,
        ) : DigitalOffer() {
            /**
             * The id is constant, so every Tvod has the same identity, whatever its periods.
             */
            private val type = "TVOD"
            override val id: String get() = type

            override fun toString(): String =
                "TVOD(startWatchIn=$startWatchIn, whenStartedWillBeAvailableFor=$whenStartedWillBeAvailableFor)"
        }
    }
}
