package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnemex.common.content.payments.base.UnsubscriptionState
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.personal.account.AccountFragment
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.paymentsStore

/**
 * Unsubscribing, as a user does it: the account page's My subscriptions lists the viewer's Cinema subscription with
 * its unsubscribe button; the button asks for confirmation, and the confirmed unsubscription ends its renewal at the
 * service, after which My subscriptions shows the product without the button.
 */
// Native graphics: the account page is drawn, and its views paint their vector icons into bitmaps.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class UnsubscribeTest {

    @Test
    fun unsubscribingInMySubscriptionsEndsTheRenewal() {
        signIn()
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The toolbar's avatar opens the account page; its options open My subscriptions.
        awaitValue {
            activity.drawFrame()
            resumed<AccountFragment>(activity)
                ?: findView(activity.window.decorView) { it.id == R.id.avatarView && it.isShown }?.performClick()?.let { null }
        }
        awaitValue { activity.drawFrame(); findView(activity.window.decorView) { it.id == R.id.accountOptionsSubscriptions && it.isShown } }.performClick()
        val screen = awaitValue { activity.drawFrame(); resumed<SubscriptionsFragment>(activity) }
        val unsubscribe = activity.getString(R.string.common_item_unsubscribe)
        // (A button shows when placed: one laid out but not placed only gives its width to what shows instead.)
        awaitValue { activity.drawFrame(); composeNodes(activity.window.decorView).firstOrNull { it.label == unsubscribe && it.layoutInfo.isPlaced } }
        awaitValue { composeNodes(activity.window.decorView).firstOrNull { it.label == unsubscribe && it.layoutInfo.isPlaced && it.click() } }
        val confirm = awaitValue { screen.unsubscribeHandler.state.value as? UnsubscriptionState.ConfirmRequired.Unsubscribe }
        assertEquals("sub-cinema", confirm.subscription.id)
        // The dialog's confirm button.
        screen.unsubscribeHandler.confirmUnsubscription(confirm.subscription)

        // The stub's handler turns off "cancellable", then the renewal: both, whenever its thread gets to them.
        awaitValue {
            backend.paymentsStore.subscriptions["viewer@example.com"]!!.single()
                .takeIf { !it["cancellable"].asBoolean && !it.getAsJsonObject("autorenew")["autorenewable"].asBoolean }
        }
        awaitValue {
            activity.drawFrame()
            composeNodes(activity.window.decorView).takeIf { nodes ->
                nodes.any { it.label == "Cinema" } && nodes.none { it.label == unsubscribe && it.layoutInfo.isPlaced }
            }
        }
    }

    private inline fun <reified T : Fragment> resumed(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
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
