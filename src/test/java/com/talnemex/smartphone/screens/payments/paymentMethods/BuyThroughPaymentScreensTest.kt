package com.talnemex.smartphone.screens.payments.paymentMethods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talnemex.common.StringResources
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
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
import stubs.backend.paymentsStore

/**
 * Buying through the payment screens, as a user does it: the Cinema product's buy button opens the payment loader,
 * which hands on to the payment methods screen; the phone bill (operator) row pays the invoice, and My subscriptions
 * then shows Cinema as an active subscription.
 */
@RunWith(RobolectricTestRunner::class)
class BuyThroughPaymentScreensTest {

    @Test
    fun payingByPhoneBillOnThePaymentMethodsScreenSubscribes() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } }.performClick()

        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.paymentMethods } }
        val operator = activity.getString(StringResources.paymentMethodOperator)
        val pay = runCatching { awaitValue {
            activity.drawFrame()
            val row = findView(activity.window.decorView) { (it as? TextView)?.text?.toString() == operator && it.id == R.id.title }
            (row?.parent as? View)?.findViewById<View>(R.id.button)
        } }.getOrElse { throw AssertionError("texts: ${texts(activity.window.decorView)}; dest ${activity.router.navController.currentDestination}; requests ${backend.requests}", it) }
        pay.performClick()

        awaitValue { backend.paymentsStore.subscriptions["viewer@example.com"]?.singleOrNull() }
        assertEquals("paid", backend.paymentsStore.invoices.values.single()["status"].asString)
        assertTrue(backend.requests.any { it.startsWith("POST /v1/payments/operator.json") })
        activity.router.navController.navigate(R.id.subscriptions)
        awaitValue { runCatching { activity.drawFrame() }; composeNodes(activity.window.decorView).firstOrNull { it.label == "Cinema" } }
    }

    private fun texts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            // The Cinema plan's phases take the phone bill (operator) and cash at their price.
            val plan = catalog.getAsJsonArray("products").map { it.asJsonObject }
                .single { it["id"].asString == "prod-cinema" }.getAsJsonArray("plans")[0].asJsonObject
            (plan.getAsJsonArray("phases").map { it.asJsonObject } + plan.getAsJsonObject("eligible_phase")).forEach { phase ->
                val billing = phase.getAsJsonObject("billing")
                listOf("operator", "cash").forEach { type ->
                    billing.getAsJsonArray("prices").add(JsonObject().apply {
                        addProperty("payment_method_type", type)
                        add("money", billing["price"])
                    })
                }
            }
            this
        }
        private val backend get() = stub.backend
    }
}
