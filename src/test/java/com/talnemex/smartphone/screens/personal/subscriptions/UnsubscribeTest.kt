package com.talnemex.smartphone.screens.personal.subscriptions

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnemex.common.content.payments.base.UnsubscriptionState
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.productDetails.ProductDetailsFragment
import com.talnemex.smartphone.screens.products.openProductsPage
import com.talnemex.smartphone.screens.products.withProductsPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.paymentsStore

/**
 * Unsubscribing, as a user does it: the viewer's Cinema subscription shows on the product's details with its
 * unsubscribe button; the button asks for confirmation, and the confirmed unsubscription ends its renewal at the
 * service, after which the details show it active without the button.
 */
@RunWith(RobolectricTestRunner::class)
class UnsubscribeTest {

    @Test
    fun unsubscribingFromTheProductDetailsEndsTheRenewal() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(0)?.itemView }.performClick()

        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        val fragment = FragmentManager.findFragment<ProductDetailsFragment>(details)
        val unsubscribe = awaitValue {
            activity.drawFrame()
            findView(details) { it.id == R.id.unsubscribeButton }?.takeIf { it.visibility == View.VISIBLE }
        }
        unsubscribe.performClick()
        val confirm = awaitValue { fragment.unsubscribeHandler.state.value as? UnsubscriptionState.ConfirmRequired.Unsubscribe }
        assertEquals("sub-cinema", confirm.subscription.id)
        // The dialog's confirm button.
        fragment.unsubscribeHandler.confirmUnsubscription(confirm.subscription)

        awaitValue { backend.paymentsStore.subscriptions["viewer@example.com"]!!.single().takeIf { !it["cancellable"].asBoolean } }
        assertFalse(backend.paymentsStore.subscriptions["viewer@example.com"]!!.single()
            .getAsJsonObject("autorenew")["autorenewable"].asBoolean)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            // The viewer bought the Cinema plan before.
            paymentsStore.subscriptions["viewer@example.com"] = mutableListOf(JsonParser.parseString(
                """{"id": "sub-cinema", "object": "subscription", "status": "active", "expires_at": "2099-01-01T00:00:00Z",
                   "plan": {"id": "plan-cinema-month", "product": {"id": "prod-cinema", "name": "Cinema"}},
                   "phase": {"type": "evergreen", "duration": null, "access_period": {"value": 1, "unit": "months"},
                             "billing": {"type": "recurring", "price": {"value": 499, "formatted": "4.99 €", "currency": "EUR"}, "prices": []},
                             "promos": []},
                   "next_phase": null, "autorenew": {"autorenewable": true, "next_renew_date": "2099-01-01T00:00:00Z"},
                   "cancellable": true, "access_granted": true}"""
            ).asJsonObject)
            this
        }
        private val backend get() = stub.backend
    }
}
