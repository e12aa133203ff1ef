package com.talnemex.smartphone.screens.payments.paymentMethods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talnemex.common.StringResources
import com.talnemex.common.payments.inapp.InAppBilling
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.products.openProductsPage
import com.talnemex.smartphone.screens.products.withProductsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.paymentsStore
import stubs.billing.StandInBillingClient

/**
 * Paying for Sport by Google Play on the payment methods screen: the app asks the Play store about the plan's
 * android product and opens its purchase flow, which the billing stand-in ends unpaid: no purchase to validate,
 * no invoice, no subscription, and the screen still offers the plan's payment methods.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePlayPurchaseTest {

    @Test
    fun aGooglePlayPurchaseEndsUnpaid() {
        signIn()
        val activity = startFromLauncher()
        // Play's billing service (the stand-in) connects once the app comes to the foreground.
        awaitValue { InAppBilling.serviceAvailable.value.takeIf { it } }
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } }.performClick()

        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.paymentMethods } }
        val googlePlay = activity.getString(StringResources.paymentMethodInApp)
        fun payButton() = awaitValue {
            activity.drawFrame()
            val row = findView(activity.window.decorView) { (it as? TextView)?.text?.toString() == googlePlay && it.id == R.id.title }
            (row?.parent as? View)?.findViewById<View>(R.id.button)
        }
        payButton().performClick()

        awaitValue { StandInBillingClient.purchaseFlows.singleOrNull() }
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        assertEquals(listOf("sport_yearly"), StandInBillingClient.queriedProducts)
        assertTrue(backend.requests.none { it.startsWith("POST /v1/payments/android_purchases") || it.startsWith("POST /v1/payments/invoices") })
        assertTrue(backend.paymentsStore.subscriptions["viewer@example.com"].isNullOrEmpty())
        assertEquals(R.id.paymentMethods, activity.router.navController.currentDestination?.id)
        payButton()
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            // Sport's plan is sold by Google Play and on the phone bill, at its price.
            val plan = catalog.getAsJsonArray("products").map { it.asJsonObject }
                .single { it["id"].asString == "prod-sport" }.getAsJsonArray("plans")[0].asJsonObject
            val billing = plan.getAsJsonArray("phases")[0].asJsonObject.getAsJsonObject("billing")
            listOf("android_in_app", "operator").forEach { type ->
                billing.getAsJsonArray("prices").add(JsonObject().apply {
                    addProperty("payment_method_type", type)
                    add("money", billing["price"])
                })
            }
            this
        }
        private val backend get() = stub.backend
    }
}
