/*
 * Stands in for Google Play Billing (the Play Store's billing service), which can't be had: a [BillingClient] that
 * InAppBilling builds in place of Play's own. It connects at once, offers each subscription it is asked about (one
 * offer, one monthly phase), and opens the purchase flow, which the payer never pays: every flow ends unpaid
 * (ERROR, no purchase). It holds no purchase and grants none; the app's other calls answer as Play does with nothing
 * bought.
 */
package stubs.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class StandInBillingClient private constructor(private val listener: PurchasesUpdatedListener?) : BillingClient() {

    /** BillingClient.Builder's calls, as InAppBilling makes them. */
    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build(): BillingClient = StandInBillingClient(listener)
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context) = Builder()

        /** The product ids that the app asked the store about, and the purchase flows it opened, in order. */
        val queriedProducts = mutableListOf<String>()
        val purchaseFlows = mutableListOf<BillingFlowParams>()

        private fun result(code: Int, message: String = "") =
            BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
    }

    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        main.post { listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK)) }
    }

    override fun endConnection() {
        connected = false
    }

    override fun isReady() = connected

    override fun getConnectionState() = if (connected) BillingClient.ConnectionState.CONNECTED else BillingClient.ConnectionState.DISCONNECTED

    /**
     * Each asked subscription, with one offer of one monthly phase. The params keep their products, and each product
     * its id, in the library's minified accessors (zza in billing 7.1.1).
     */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val products = params.javaClass.getMethod("zza").invoke(params) as List<*>
        val details = products.map { product ->
            val id = product!!.javaClass.getMethod("zza").invoke(product) as String
            synchronized(queriedProducts) { queriedProducts += id }
            // ProductDetails is made from the JSON Play answers with; its constructor is the library's own.
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
                """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
                   "subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"offer-$id","offerTags":[],
                   "pricingPhases":[{"billingPeriod":"P1M","priceCurrencyCode":"EUR","formattedPrice":"4.99 €",
                   "priceAmountMicros":4990000,"recurrenceMode":1,"billingCycleCount":0}]}]}"""
            )
        }
        main.post { listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), details) }
    }

    /** The purchase sheet opens; the payer doesn't pay, so the flow ends with no purchase. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        synchronized(purchaseFlows) { purchaseFlows += params }
        main.post { listener?.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR, "The payment was not made"), null) }
        return result(BillingClient.BillingResponseCode.OK)
    }

    /** Nothing was bought. */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        main.post { listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), mutableListOf()) }
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), listener)

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        main.post { listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED)) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        main.post { listener.onConsumeResponse(result(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken) }
    }

    // The app calls none of these; Play answers them as not supported on a device without them.
    override fun isFeatureSupported(feature: String) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK), mutableListOf())
    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.OK), mutableListOf())
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
}
