/*
 * Turns purchase broadcasts into two Firebase events. The first is a custom Payment event with the
 * raw fields. The second is the standard purchase event with one item. onReceive drops a broadcast
 * that lacks a currency or SKU. logPurchase then skips an immediate repeat of the same order,
 * using a key kept in the companion object and shared by all instances.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import util.bundle.BundleBuilder
import java.util.UUID

class PurchaseReceiver : BroadcastReceiver() {
    companion object {
        private var lastOrderKey: String? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing amount is reported as 0.0.
        val sum = intent.getDoubleExtra("val", 0.0)
        val currency = intent.getStringExtra("cur") ?: return
        val sku = intent.getStringExtra("sku") ?: return
        val order = intent.getStringExtra("ord")
        val label = intent.getStringExtra("labl")
        val category = intent.getStringExtra("cat")
        logPurchase(order, sku, label, sum, currency, category)
    }

    private fun logPurchase(order: String?, sku: String, label: String?, sum: Double, currency: String, category: String?) {
        // Skip a repeated report of the same order
        if (null != order) {
            // The key joins order, SKU and amount: order "A1", SKU "s" and 9.99 give "A1s9.99".
            // Only the latest key is kept, so a repeat is skipped only when no other order came in
            // between. Broadcasts without an order are never deduplicated.
            val orderKey = order + sku + sum
            if (orderKey == lastOrderKey) {
                return
            }
            lastOrderKey = orderKey
        }

        val event = bundleOf(
            "Product" to sku,
            "Title" to label,
            "Sum" to sum,
            "Currency" to currency,
            "Category" to category,
            "Order" to order
        )
        FireBase.tracker?.logEvent("Payment", event)

        val product = bundleOf(
            FirebaseAnalytics.Param.ITEM_ID to sku,
            FirebaseAnalytics.Param.ITEM_NAME to label,
            FirebaseAnalytics.Param.ITEM_CATEGORY to category,
            FirebaseAnalytics.Param.PRICE to sum,
            FirebaseAnalytics.Param.CURRENCY to currency,
            FirebaseAnalytics.Param.QUANTITY to 1
        )
        // The purchase event goes straight to the FirebaseAnalytics instance. Its single item has
        // quantity 1 and the full sum as its price.
        FireBase.tracker?.analytics?.logEvent(
            FirebaseAnalytics.Event.PURCHASE,
            BundleBuilder().apply {
                // An empty or absent order gets a random UUID as its transaction id, so such
                // purchases never share an id.
                putString(FirebaseAnalytics.Param.TRANSACTION_ID, order?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString())
                putString(FirebaseAnalytics.Param.CURRENCY, currency)
                putDouble(FirebaseAnalytics.Param.VALUE, sum)
                putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(product))
            }.bundle
        )
    }
}
