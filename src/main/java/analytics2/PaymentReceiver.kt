/*
 * Reports a purchase broadcast to AppMetrica in two forms: a "Payment" event, and a Revenue record
 * when a currency is present. onReceive reads the extras and passes them to reportPayment.
 * reportPayment drops a repeat of the last order, sends the event map and then converts the price
 * to micros for the revenue. The last order key lives in the companion object, so all receiver
 * instances in the process share it.
 */
package analytics2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import com.yandex.metrica.Revenue
import com.yandex.metrica.YandexMetrica
import org.json.JSONObject

class PaymentReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Holds the key of the last reported payment only, so a sequence A, B, A reports A twice.
         */
        private var lastOrderKey: String? = null
    }

    private fun reportPayment(
        order: String?,
        productSku: String?,
        title: String?,
        price: Double?,
        currency: String?,
        category: String?
    ) {
        // onReceive always passes a number here, 0.0 when "val" is absent.
        if (price == null) {
            return
        }

        // Repeats are detected only when both order and SKU are present. For example, order "A1",
        // SKU "s" and price 9.99 give the key "A1s9.99".
        if (order != null && productSku != null) {
            val orderKey = order + productSku + price.toString()
            if (orderKey == lastOrderKey) {
                // Skip duplicate
                return
            }

            lastOrderKey = orderKey
        }

        // mapNotNull removes only the Order pair, when order is null or empty. The other keys stay
        // in the map even when their values are null.
        YandexMetrica.reportEvent(
            "Payment",
            listOf(
                "Product" to productSku,
                "Title" to title,
                "Sum" to price,
                "Currency" to currency,
                "Category" to category,
                order?.takeIf { it.isNotEmpty() }?.let { "Order" to it }
            ).mapNotNull { it }.toMap()
        )

        TvLog.debugFor(
            this,
            "Title: '${title}', Product: $productSku, Order: $order, Price: $price, Currency: $currency"
        )

        currency?.let {
            // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
            // The Payment event has already been sent by then, so only the revenue is skipped, and
            // the error is logged and reported.
            try {
                val payload = listOf(
                    "Title" to title,
                    "Category" to category,
                    order?.takeIf { it.isNotEmpty() }?.let { "OrderID" to it }
                ).mapNotNull { it }.toMap()

                // toLong truncates fractions of a micro, so 4.99 becomes 4990000.
                val revenue = Revenue.newBuilderWithMicros(
                    (price * 1000000).toLong(),
                    java.util.Currency.getInstance(currency)
                )
                    .withProductID(productSku)
                    .withPayload(JSONObject(payload).toString())
                    .build()

                YandexMetrica.reportRevenue(revenue)
            } catch (e: IllegalArgumentException) {
                Log.logThrowable(e)
                ErrorReporter.report(this, e)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val order = intent.getStringExtra("ord")
        val sku = intent.getStringExtra("sku")
        val title = intent.getStringExtra("labl")
        val price = intent.getDoubleExtra("val", 0.0)
        val currency = intent.getStringExtra("cur")
        val category = intent.getStringExtra("cat")

        reportPayment(order, sku, title, price, currency, category)
    }
}
