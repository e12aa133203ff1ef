package com.talnemex.smartphone.screens.payments.paymentMethods

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.stories.StoriesRepository
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.products.openProductsPage
import com.talnemex.smartphone.screens.products.withProductsPage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.authStore
import stubs.backend.paymentsStore
import java.time.Duration

/**
 * Buying through the payment screens, as a user does it: the Cinema product's buy button opens the payment loader,
 * which hands on to the payment methods screen; the phone bill (operator) row pays the invoice, the app goes back to
 * the product's page, and My subscriptions then shows Cinema as an active subscription. Then (the tests run by name)
 * with a PIN set: the buy button asks for it, the right PIN goes on to the payment methods screen, and the saved
 * card's row pays once the PIN is typed again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class BuyThroughPaymentScreensTest {

    @Test
    fun payingByPhoneBillOnThePaymentMethodsScreenSubscribes() {
        signIn()
        val activity = startFromLauncher()
        tapCinemaBuyButton(activity)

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
        // Paid, the app leaves the payment screens for the product's page.
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.destinationProductDetails } }
        activity.router.navController.navigate(R.id.subscriptions)
        awaitValue { runCatching { activity.drawFrame() }; composeNodes(activity.window.decorView).firstOrNull { it.label == "Cinema" } }
    }

    @Test
    fun payingBySavedCardBehindThePin() {
        // The viewer has set a PIN (read with the account as the app refreshes it), and Cinema's subscription is gone.
        backend.authStore.pins["viewer@example.com"] = "2468"
        backend.paymentsStore.subscriptions.remove("viewer@example.com")
        // The story that the other test's start kept would open over the main page: seen already.
        runBlocking { StoriesRepository.get()?.let { StoriesRepository.markSeen(it) } }
        signIn()
        val activity = startFromLauncher()
        awaitValue { UserInfo.account?.takeIf { it.pinEnabled } }
        tapCinemaBuyButton(activity)
        // The buy button asks for the PIN, typed on its keypad; the right one goes on to the payment methods.
        val typePin = {
            listOf(R.id.digitButton2, R.id.digitButton4, R.id.digitButton6, R.id.digitButton8).forEach { id ->
                awaitValue { activity.drawFrame(); findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()
            }
        }
        typePin()
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.paymentMethods } }
        // The PIN counts as entered for 500 ms of the test's clock: past them, the saved card's payment asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val methods = awaitValue { findView(activity.window.decorView) { it.id == R.id.list && it.isShown } as? RecyclerView }
        awaitValue {
            methods.scrollToPosition(3)
            activity.drawFrame()
            val row = findView(methods) { (it as? TextView)?.text?.contains("4242") == true && it.id == R.id.title }
            (row?.parent as? View)?.findViewById<View>(R.id.button)
        }.performClick()
        typePin()
        awaitValue { backend.paymentsStore.subscriptions["viewer@example.com"]?.singleOrNull() }
        assertTrue(backend.requests.any { it.startsWith("POST /v1/payments/existing_card.json") })
    }

    /** From the Products page, Cinema (its first row) opened and its buy button tapped. */
    private fun tapCinemaBuyButton(activity: MainActivity) {
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } }.performClick()
    }

    private fun texts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            // The Cinema plan's phases take the phone bill (operator), cash and the saved card at their price.
            val plan = catalog.getAsJsonArray("products").map { it.asJsonObject }
                .single { it["id"].asString == "prod-cinema" }.getAsJsonArray("plans")[0].asJsonObject
            (plan.getAsJsonArray("phases").map { it.asJsonObject } + plan.getAsJsonObject("eligible_phase")).forEach { phase ->
                val billing = phase.getAsJsonObject("billing")
                listOf("operator", "cash", "existing_card").forEach { type ->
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
