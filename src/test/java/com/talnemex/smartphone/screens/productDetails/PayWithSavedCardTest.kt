package com.talnemex.smartphone.screens.productDetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talnemex.analytics.AnalyticEvent
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.features.products.ProductDetailsState
import com.talnemex.common.payments.cards.PaymentCardItem
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.common.api.ApiSet
import com.talnemex.smartphone.screens.products.openProductsPage
import com.talnemex.smartphone.screens.products.withProductsPage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.paymentsStore

/**
 * Paying, as a user does it: the signed-in viewer opens the Cinema product from the Products page and pays its plan
 * with the saved card (the choice the payment methods screen hands to the product's subscribe handler); the stub's
 * invoice is paid, the product's details show it subscribed, and its content's access rights allow it.
 */
@RunWith(RobolectricTestRunner::class)
class PayWithSavedCardTest {

    @Test
    fun payingWithTheSavedCardMakesTheSubscriptionActive() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(0)?.itemView }.performClick()

        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        val viewModel = FragmentManager.findFragment<ProductDetailsFragment>(details).subscribeHandler
        val state = awaitValue { viewModel.stateHandler.currentState.content?.takeIf { it.productStatus is ProductDetailsState.ProductStatus.Available } }
        val card = PaymentMethodItem.Direct.ExistingCard(
            PaymentCardItem("card-viewer-visa", "4242", "visa"), PaymentMethodItem.Type.EXISTING_CARD, "Visa •••• 4242"
        )
        val analytics = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { analytics += intent }
        }, IntentFilter("if_analytics_event").apply { addAction("if_analytics_ecommerce_v4") })
        viewModel.resolvePaymentAction(state.product, state.product.plans.single(), card)

        val subscribed = awaitValue {
            activity.drawFrame()
            viewModel.stateHandler.currentState.content?.productStatus as? ProductDetailsState.ProductStatus.Subscribed
        }
        assertEquals("prod-cinema", backend.paymentsStore.subscriptions["viewer@example.com"]!!.single()
            .getAsJsonObject("plan").getAsJsonObject("product")["id"].asString)
        assertEquals("paid", backend.paymentsStore.invoices.values.single()["status"].asString)
        assertTrue(subscribed.subscription.toString(), backend.requests.any { it.startsWith("POST /v1/payments/existing_card.json") })
        // The content that the product covers is now allowed by the access rights.
        val access = runBlocking { ApiSet.access.extendedAccess("movie", "movies-matrix-reloaded") }.data.single()
        assertTrue(access.allowed)
        // The purchase is tracked: its analytics event and its ecommerce record are broadcast to the trackers.
        awaitValue { analytics.firstOrNull { it.getParcelableExtra<AnalyticEvent>("event")?.tag == "subscription" } }
        assertEquals("plan-cinema-month", awaitValue { analytics.firstOrNull { it.action == "if_analytics_ecommerce_v4" } }.getStringExtra("sku"))
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withProductsPage() }
        private val backend get() = stub.backend
    }
}
