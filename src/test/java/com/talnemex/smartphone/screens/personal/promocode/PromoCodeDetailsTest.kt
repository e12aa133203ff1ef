/*
 * Drives the real app under Robolectric against a stub backend that a class rule starts once for
 * both tests. Each test signs in, starts from the launcher and waits for the main menu to hold
 * pages before doing anything else. Screens are reached by clicking views or Compose nodes through
 * await, which redraws the window on every polling step so that freshly opened screens get laid
 * out. Results are checked in what the stub recorded: its request log and its payments store.
 */
package com.talnemex.smartphone.screens.personal.promocode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.talnemex.common.StringResources
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.rentPlans.RentPlansRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.paymentsStore

/**
 * A valid promo code, typed on the account page's promo code screen, activates: the details screen
 * (promo_code_details) takes the products it covers, its single product opens that product's payment screen, and
 * the promo code's payment method there makes the product an active subscription.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodeDetailsTest {

    @Test
    fun aValidPromoCodeShowsItsProducts() {
        signIn()
        val activity = startFromLauncher()
        // Replaces the JVM-wide default handler, so an exception escaping another thread is
        // printed to standard output; the handler stays installed for any later test in the same
        // JVM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
        await(activity) { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        click(activity, R.id.avatarView)
        // The click helper polls until the option is shown, so it also waits for the account page
        // that the avatar click opens.
        click(activity, R.id.accountOptionsPromocode)
        // Takes the first Compose node that accepts SetText, so this relies on the code field
        // being the only editable node on the screen.
        val field = await(activity) { composeNodes(activity.window.decorView).firstOrNull { SemanticsActions.SetText in it.config } }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("FREEMONTH"))
        // The && short-circuits, so only the node labelled Activate is clicked; await keeps
        // polling until that click returns true.
        await(activity) { composeNodes(activity.window.decorView).firstOrNull { it.label == "Activate" && it.click() } }

        // The details screen (promo_code_details) lists the code's offers: the Cinema product only, which it hands on
        // at once to that product's payment screen, with the promo applied.
        runCatching { await(activity) { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.paymentMethods } } }
            .getOrElse { throw AssertionError("at ${activity.router.navController.currentDestination}; shown ${composeNodes(activity.window.decorView).map { n -> n.label }}", it) }
        // The typed code reaches the stub as its own path segment.
        assertTrue(backend.requests.any { it.startsWith("GET /v1/promo_codes/FREEMONTH.json") })
        // The products request carries the promo's catalog id, so the products listed are only
        // those the code covers.
        assertTrue(backend.requests.any { it.startsWith("GET /v1/subscriptions/products") && "catalog_promo_id=promo-free-month" in it })
        // The promo code's own payment method activates it: Cinema becomes an active subscription.
        val promo = activity.getString(StringResources.paymentMethodPromo)
        // Finds the TextView whose text is the promo method's name, then the button in the same
        // parent row; on failure the message lists every text on screen and the requests from the
        // first promo_codes one on, each cut before client_id.
        runCatching { await(activity) {
            val row = findView(activity.window.decorView) { (it as? TextView)?.text?.toString() == promo && it.id == R.id.title }
            (row?.parent as? View)?.findViewById<View>(R.id.button)
        } }.getOrElse { throw AssertionError("texts ${texts(activity.window.decorView)} requests ${backend.requests.dropWhile { r -> "promo_codes" !in r }.map { r -> r.substringBefore("client_id") }}", it) }.performClick()
        // singleOrNull gives null for zero or several subscriptions, so this polls until the store
        // holds exactly one for the viewer.
        val subscription = await(activity) { backend.paymentsStore.subscriptions["viewer@example.com"]?.singleOrNull() }
        assertEquals("active", subscription["status"].asString)
        assertEquals("prod-cinema", subscription.getAsJsonObject("plan").getAsJsonObject("product")["id"].asString)
        assertTrue(backend.requests.any { it.startsWith("POST /v1/payments/promo_code.json") })
    }

    @Test
    fun rentPlanCardsAreAskedByTheirTypesKeys() {
        signIn()
        val activity = startFromLauncher()
        await(activity) { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // A promo's rent plan screen asks for the plan's cards of these types.
        runBlocking(Dispatchers.IO) { runCatching { RentPlansRepository.getRentPlanCards("rent-1", arrayOf(ContentType.MOVIES, ContentType.AUDIOSHOWS)) } }
        // The request log keeps each request as method plus path and query, which is why
        // startsWith can match it.
        val asked = backend.requests.first { it.startsWith("GET /v3/rent_plan_cards.json") }
        // Decoded so the comma is literal, with an & appended so the parameter matches whether or
        // not it is last in the query; MOVIES and AUDIOSHOWS must come out as
        // "movies,audio_shows".
        assertTrue(asked, "filter[resource_type_in]=movies,audio_shows&" in URLDecoder.decode(asked, "UTF-8") + "&")
    }

    /**
     * Collects the text of every TextView under the view, depth-first, for failure messages only.
     */
    private fun texts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    private fun click(activity: MainActivity, id: Int) =
        await(activity) { findView(activity.window.decorView) { it.id == id && it.isShown } }.performClick()

    /**
     * Any exception from drawing is swallowed by runCatching, so a frame that cannot be drawn
     * still lets the value be checked on that step.
     */
    private fun <T : Any> await(activity: MainActivity, value: () -> T?): T =
        awaitValue { runCatching { activity.window.decorView.draw(canvas) }; value() }

    /**
     * Nothing reads the bitmap, so 1×1 pixels are enough; it is created once per test instance.
     */
    private val canvas by lazy { Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
