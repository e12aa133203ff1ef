/*
 * Runs the in-app subscription flow for the current profile: it builds and connects a billing
 * client, launches the purchase screen, and hands confirmed purchases to PaymentsManager for
 * validation. Profile id changes from UserInfo.profileFlow reach resetBilling. It either re-checks
 * service availability or, when the profile differs from the one stored in lastUserPref,
 * re-queries owned subscriptions. startPayment stores a Processing entry per SKU after a
 * successful launch, and onPurchasesUpdated removes it so validation gets the product, plan and
 * analytics data. Connection setup runs on the main thread, while server validation runs in
 * coroutines.
 */
package com.talnemex.common.payments.inapp

import app.lifecycle.ActivityHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.talnemex.common.TvApplication
import com.talnemex.common.api.UserInfo
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.PaymentsManager
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.debug
import com.talnemex.utils.debugArgs
import app.lifecycle.ProcessLifecycleOwnerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import threads.runOnMainThread
import java.util.concurrent.ConcurrentHashMap
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import stubs.billing.StandInBillingClient

@Suppress("MemberVisibilityCanBePrivate")
object InAppBilling {
    /**
     * Created lazily by runOnUiThreadWithClient and set to null in resetBilling, so the next
     * connected call builds a new client.
     */
    private var billingClient: BillingClient? = null
    /**
     * Non-null while an availability check waits for connectivity; it keeps
     * checkServiceBillingAvailabilityIfNeeded from starting a second one.
     */
    private var checkJob: Job? = null
    /**
     * Written by BillingSetupListener (true only for setup code 0) and set back to false on every
     * reset.
     */
    val serviceAvailable = MutableStateFlow(false)
    /**
     * Emits only when the profile id changes, so updates to other profile fields don't re-run
     * billing setup.
     */
    private val profileIdFlow = UserInfo.profileFlow.distinctUntilChangedBy { it?.id }

    /**
     * Keyed by SKU. An entry lives from a successful billing-flow launch until a PURCHASED
     * purchase for that SKU arrives. A second launch for the same SKU overwrites the first entry.
     */
    private val pendingPurchases = ConcurrentHashMap<String, Processing>()

    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        onPurchasesUpdated(result, purchases)
    }

    /**
     * Id of the last profile whose owned subscriptions were queried; written when
     * validatePurchasesForUser's flow completes and compared in resetBilling.
     */
    private val lastUserPref = StringPreference("last_user_with_checked_inapp")

    /**
     * Clearing lastUserPref first stops validatePurchasesForUser from skipping the current id.
     * collectLatest keeps collecting, so the query runs again on each later profile change.
     */
    fun forceValidatePurchases() {
        CoroutineScope(Dispatchers.IO).launch {
            profileIdFlow.collectLatest {
                withContext(Dispatchers.Main.immediate) {
                    lastUserPref.resetDefault()
                    validatePurchasesForUser(it?.id)
                }
            }
        }
    }

    /**
     * Subscribes to profile changes only once the app is in the foreground; collectLatest cancels
     * a reset still running for a previous id.
     */
    fun initOnForeground() {
        ProcessLifecycleOwnerHolder.runOnForeground {
            CoroutineScope(Dispatchers.IO).launch {
                profileIdFlow.collectLatest {
                    withContext(Dispatchers.Main.immediate) {
                        resetBilling(it?.id)
                    }
                }
            }
        }
    }

    /**
     * Example: stored "a" and current "a" leads only to the availability check; current "b" goes
     * to validatePurchasesForUser("b"). A null current id also goes there, and
     * validatePurchasesForUser returns at once for it.
     */
    private suspend fun resetBilling(currentUser: String?) {
        val lastUser = lastUserPref.value
        debugArgs("[pbl] resetBilling currentUser - $currentUser", "lastUser - $lastUser")
        // Clearing both makes the next call create and connect a new client.
        billingClient = null
        serviceAvailable.value = false
        if (currentUser == lastUser) {
            checkServiceBillingAvailabilityIfNeeded()
        } else {
            validatePurchasesForUser(currentUser)
        }
    }

    /**
     * Returns silently when the plan has no inAppSku or there is no live activity, because
     * launchBillingFlow needs a non-finishing activity.
     */
    fun startPayment(productId: String, plan: PlanItem.Subscription, analyticInfo: PaymentInfo) {
        val sku = plan.inAppSku ?: return
        val activity = ActivityHolder.activity
        if (activity == null || activity.isFinishing) return
        runOnUiWithConnectedService { client ->
            debug("[pbl] startPayment for ${plan.inAppSku}")
            querySkuDetails(client, sku) { product ->
                debug("[pbl] querySkuDetails (sku: ${product.productId}, title: ${product.title} )")
                // Only the first subscription offer is used; a product with no offers never
                // launches the flow.
                val token = product.subscriptionOfferDetails?.firstOrNull()?.offerToken
                if (token != null) {
                    val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(token)
                        .build()
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(productParams))
                        .build()
                    val result = client.launchBillingFlow(activity, flowParams)
                    debug("[pbl] launchBillingFlow res: ${result.describe()}")
                    // Code 0 means the flow launched. Only then is the entry stored, so
                    // onPurchasesUpdated can match it by SKU.
                    if (result.responseCode == 0) {
                        pendingPurchases[sku] =
                            Processing(productId, plan, analyticInfo)
                    }
                }
            }
        }
    }

    /**
     * Requests one subscription product by id. task runs only for code 0 with a non-empty list and
     * gets the first result, so failures end silently.
     */
    private fun querySkuDetails(client: BillingClient, sku: String, task: (ProductDetails) -> Unit) {
        debug("[pbl] querySkuDetails for '$sku'")
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("subs").build()
                )
            ).build()
        ) { result, list ->
            debug("[pbl] querySkuDetails res: ${result.responseCode}, size: ${list.size}")
            if (result.responseCode == 0 && list.isNotEmpty()) {
                debug("[pbl] querySkuDetails skuDetailsList: ${list.first().title}")
                task(list.first())
            }
        }
    }

    /**
     * Returns right after launching the job. The job waits for network on IO, then connects on
     * Main and clears checkJob there. The call is skipped when the service is already available or
     * a check is in flight.
     */
    suspend fun checkServiceBillingAvailabilityIfNeeded() {
        if (checkJob == null && !serviceAvailable.value) {
            checkJob = GlobalScope.launch(Dispatchers.IO + createStubExceptionHandler()) {
                ConnectionManager.waitUntilOnline()
                withContext(Dispatchers.Main) {
                    runOnUiThreadWithClient()
                    checkJob = null
                }
            }
        }
    }

    /**
     * Creates the billing client if needed and starts the connection;
     * [task] gets the client and the setup response code.
     */
    private fun runOnUiThreadWithClient(task: ((BillingClient, Int) -> Unit)? = null) {
        // Reuses an existing client but calls startConnection every time; task runs from
        // onBillingSetupFinished.
        val client = billingClient ?: createClient().also { billingClient = it }
        client.startConnection(BillingSetupListener(task, client))
    }

    /** Google Play Billing can't be had here: its stand-in (stubs/billing) is built in place of Play's own client. */
    private fun createClient(): BillingClient =
        StandInBillingClient.newBuilder(TvApplication.instance)
            .setListener(purchasesListener)
            .enablePendingPurchases()
            .build()

    /**
     * Switches to the main thread and connects; task runs only if setup returned 0, otherwise the
     * request is dropped.
     */
    private fun runOnUiWithConnectedService(task: (BillingClient) -> Unit) {
        runOnMainThread {
            runOnUiThreadWithClient { client, code ->
                if (code == 0) {
                    task(client)
                }
            }
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        debug("[pbl] purchasesUpdated ${result.describe()}, size: ${purchases?.size}")
        // 0 = OK, 7 = ITEM_ALREADY_OWNED
        when (result.responseCode) {
            0, 7 -> {
                // When an OK or already-owned result comes with no purchases, owned subscriptions
                // are queried instead, so a pending SKU can still be matched.
                if (!purchases.isNullOrEmpty()) {
                    validatePurchases(purchases)
                } else {
                    billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build()) { r, l ->
                        onPurchasesQueried(r, l)
                    }
                }
            }
        }
    }

    /**
     * The result code is not checked; the list is validated as given.
     */
    private fun onPurchasesQueried(result: BillingResult, purchaseList: MutableList<Purchase>) {
        validatePurchases(purchaseList)
    }

    /**
     * Only purchases whose product id has a pending entry are validated here. remove() hands each
     * entry out at most once, so a repeated callback doesn't validate twice. Each match runs in
     * its own coroutine with the current billingClient.
     */
    private fun validatePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            // 1 = PURCHASED
            if (purchase.purchaseState == 1) {
                for (purchaseId in purchase.products) {
                    pendingPurchases.remove(purchaseId)?.let {
                        GlobalScope.launch {
                            validatePurchase(purchase, it, billingClient)
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips null or blank ids and the id already stored. Each owned subscription is validated
     * without pending data. The id is stored on completion even when the query failed and the flow
     * was empty.
     */
    private fun validatePurchasesForUser(userId: String?) {
        if (!userId.isNullOrBlank() && userId != lastUserPref.value) {
            runOnUiWithConnectedService { client ->
                debug("[pbl] load products for new user")
                client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                ) { result, list ->
                    debugArgs("[pbl] products loaded with code:", result.responseCode)
                    (if (result.responseCode == 0) list.asFlow() else flowOf<Purchase>())
                        .catch { debugArgs("[pbl] load products for new user: error", it) }
                        .flatMapMerge { purchase ->
                            validatePurchase(purchase, null, client)
                            // The emitted value is unused; flatMapMerge serves to run the
                            // validations concurrently.
                            flowOf(Any())
                        }
                        .flowOn(Dispatchers.IO)
                        .onCompletion { lastUserPref.value = userId }
                        .launchIn(GlobalScope)
                }
            }
        }
    }

    /**
     * Acknowledges first when the client is ready, then always reports to PaymentsManager whatever
     * the acknowledgement result. Without a pending entry, identity, plan and analytics are null.
     * Only the purchase's first product id is sent.
     */
    private suspend fun validatePurchase(purchase: Purchase, pending: Processing?, client: BillingClient?) {
        debug("[pbl] validateInApp purchase: $purchase pending: $pending")
        // only purchases in the PURCHASED state are validated
        if (purchase.purchaseState != 1) return
        if (client != null && client.isReady) {
            handlePurchase(client, purchase)
        }
        PaymentsManager.validateInApp(
            purchase.products.first(),
            purchase.purchaseToken,
            pending?.productId?.let {
                ProductIdentity.Subscription(it)
            },
            pending?.plan,
            pending?.analyticInfo
        )
    }

    private fun handlePurchase(client: BillingClient, purchase: Purchase) {
        debug("[pbl] handlePurchase (state: ${purchase.purchaseState}, acknowledged: ${purchase.isAcknowledged})")
        // Already-acknowledged purchases are skipped, so repeated validations don't acknowledge
        // again.
        if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
            client.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
            ) { result -> onAcknowledged(result) }
        }
    }

    private fun BillingResult.describe(): String {
        return "(code: ${this.responseCode}, message: '${this.debugMessage}')"
    }

    private fun onAcknowledged(result: BillingResult) {
        debug("[pbl] AcknowledgePurchase: ${result.describe()}")
    }

    /**
     * Holds the client it was started for, so the callback passes that client to task even if
     * billingClient has been replaced since.
     */
    private class BillingSetupListener(
        private val task: ((BillingClient, Int) -> Unit)?,
        private val client: BillingClient
    ) : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            debug("[pbl] onBillingServiceDisconnected (sync)")
        }

        override fun onBillingSetupFinished(result: BillingResult) {
            debug("[pbl] onBillingSetupFinished ${result.describe()} (sync)")
            // Set before task runs, so task sees the current availability.
            serviceAvailable.value = result.responseCode == 0
            task?.invoke(client, result.responseCode)
        }
    }

    /**
     * Holds what startPayment knew at launch; equals and hashCode compare all three fields.
     */
    private class Processing(
        val productId: String,
        val plan: PlanItem.Subscription,
        val analyticInfo: PaymentInfo
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Processing) return false

            if (productId != other.productId) return false
            if (plan != other.plan) return false
            if (analyticInfo != other.analyticInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = productId.hashCode()
            result = 31 * result + plan.hashCode()
            result = 31 * result + analyticInfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "Processing(productId=$productId, plan=$plan, analyticInfo=$analyticInfo)"
        }
    }
}
