/*
 * Checks that buying a product which conflicts with an active subscription is stopped by a dialog
 * before any invoice is created. The companion's StubBackendRule block runs once for the class. It
 * marks Cinema and Sport as conflicting, gives Sport's plan a phone-bill price, and stores an
 * active Cinema subscription for the viewer. The test then signs in and launches the app. It
 * reaches Sport's buy button by polling with awaitValue, which retries each lookup until it
 * returns non-null. Finally it checks the dialog and the backend's recorded requests.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.backend.paymentsStore

/**
 * A product that conflicts with one the viewer subscribes to is reported before paying: with Cinema active, buying
 * Sport (which the catalog marks as conflicting with Cinema) from its details' buy button shows a dialog naming
 * Cinema, and no invoice is made.
 */
@RunWith(RobolectricTestRunner::class)
class ConflictingProductTest {

    @Test
    fun aConflictingProductIsReportedBeforePaying() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()
        // The cast yields null until the list exists, so awaitValue keeps polling until the
        // Products page has attached its RecyclerView.
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        // The Products page's second row: Sport.
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        // drawFrame runs before each lookup so the details rows are laid out and the pay button
        // can be found.
        awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } }.performClick()

        // The buy button checks for conflicts first: a dialog names the active Cinema, before any invoice.
        val dialog = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The lookup has no assertion of its own: the check is that a Compose node whose label
        // contains Cinema turns up while the test waits.
        awaitValue { composeNodes(dialog.window!!.decorView).firstOrNull { "Cinema" in it.label } }
        // The conflict query is matched with its bracket either URL-encoded (%5D) or raw, so
        // either encoding of the request passes.
        assertTrue(backend.requests.any { "conflict_with_product_id%5D=prod-sport" in it || "conflict_with_product_id]=prod-sport" in it })
        // The absence of any invoice POST shows the conflict check stopped the purchase before
        // payment.
        assertTrue(backend.requests.none { it.startsWith("POST /v1/payments/invoices.json") })
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            val products = catalog.getAsJsonArray("products").map { it.asJsonObject }
            val cinema = products.single { it["id"].asString == "prod-cinema" }
            val sport = products.single { it["id"].asString == "prod-sport" }
            // The conflict is declared on both products, so it holds whichever side the app looks
            // it up from.
            cinema.add("conflicting_product_ids", JsonArray().apply { add("prod-sport") })
            sport.add("conflicting_product_ids", JsonArray().apply { add("prod-cinema") })
            // Sport's plan takes the phone bill at its price.
            val plan = sport.getAsJsonArray("plans")[0].asJsonObject
            (plan.getAsJsonArray("phases").map { it.asJsonObject } + listOfNotNull(plan["eligible_phase"]?.takeIf { it.isJsonObject }?.asJsonObject)).forEach { phase ->
                val billing = phase.getAsJsonObject("billing")
                // This runs for each phase, and for eligible_phase only when it is a JSON object;
                // a null or missing one is dropped by listOfNotNull.
                billing.getAsJsonArray("prices").add(JsonObject().apply {
                    addProperty("payment_method_type", "operator")
                    add("money", billing["price"])
                })
            }
            // The viewer subscribes to Cinema.
            val cinemaPlan = cinema.getAsJsonArray("plans")[0].asJsonObject
            paymentsStore.subscriptions["viewer@example.com"] = mutableListOf(JsonObject().apply {
                addProperty("id", "sub-cinema")
                addProperty("object", "subscription")
                addProperty("status", "active")
                // 30 × 86400 s is 2,592,000 s, so the subscription expires thirty days after the
                // class starts and is still current during the test.
                addProperty("expires_at", java.time.Instant.now().plusSeconds(30L * 86400).toString())
                add("plan", JsonObject().apply {
                    addProperty("id", cinemaPlan["id"].asString)
                    add("product", JsonObject().apply { addProperty("id", "prod-cinema"); addProperty("name", "Cinema") })
                })
                // The subscription's phase is the last phase of Cinema's first plan.
                add("phase", cinemaPlan.getAsJsonArray("phases").last())
                add("autorenew", JsonObject().apply { addProperty("autorenewable", true); add("next_renew_date", null) })
                addProperty("cancellable", true)
                addProperty("access_granted", true)
            })
            // The block's last expression is its receiver, the configured stub, which the rule
            // receives as the block's value.
            this
        }
        /**
         * The getter reads stub.backend each time it is accessed, so the assertions see the
         * requests recorded so far.
         */
        private val backend get() = stub.backend
    }
}
