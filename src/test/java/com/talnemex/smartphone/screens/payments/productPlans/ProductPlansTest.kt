/*
 * Checks the plans screen for a product with two plans. The class rule clones Cinema's first plan
 * into Sport as a monthly plan and gives every Sport phase a phone-bill price. The test opens
 * Sport's details from the Products page through the openPlans lambda. It leaves the plans screen
 * twice, first with the back key and then with the toolbar arrow, and each time waits for the
 * product page before reopening. On the third opening it reads the two plans' rows and checks
 * their price and trial texts.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.pageFragment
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

/**
 * A product of two plans: its buy button opens the plans screen, which back, by the key and by the bar's arrow, leaves
 * for the product's page; the plans screen lists the product and each plan with its price, and the trial plan with its
 * trial text.
 */
@RunWith(RobolectricTestRunner::class)
class ProductPlansTest {

    @Test
    fun aProductsPlansShowWithPriceAndTrial() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()
        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(1)?.itemView }.performClick()
        // Filtering on isShown limits the lookup to a visible details list. The lambda finishes
        // only once navigation has reached productPlans.
        val openPlans = {
            val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList && it.isShown } as? RecyclerView }
            awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } }.performClick()
            awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.productPlans } }
        }
        fun awaitProductPage() = awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.destinationProductDetails } }
        // Back, by the key and by the bar's arrow, leaves the plans for the product's page.
        openPlans()
        activity.onBackPressedDispatcher.onBackPressed()
        awaitProductPage()
        openPlans()
        // The toolbar's up arrow is found as an ImageButton whose parent is a Toolbar, searched
        // only inside the plans fragment's view.
        awaitValue { activity.pageFragment<ProductPlansFragment>()?.view?.let { v -> findView(v) { it is ImageButton && it.parent is Toolbar } } }.performClick()
        awaitProductPage()

        openPlans()
        // The row is the parent of the planName TextView whose text matches exactly. The frame is
        // redrawn on every poll so the rows get laid out.
        fun row(name: String) = awaitValue {
            activity.drawFrame()
            findView(activity.window.decorView) { (it as? TextView)?.text?.toString() == name && it.id == R.id.planName }?.parent as? View
        }
        // This returns null when the view is missing or not VISIBLE, so the yearly plan's hidden
        // trial text reads as null.
        fun View.text(id: Int) = findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        val year = row("Sport for a year")
        val month = row("Sport for a month")
        // contains allows other text around the price; 49.90 € is Sport's own price, and 4.99 €
        // comes from the cloned Cinema plan.
        assertTrue(year.text(R.id.planPrice)!!.contains("49.90 €"))
        assertEquals(null, year.text(R.id.planTrial))
        assertTrue(month.text(R.id.planPrice)!!.contains("4.99 €"))
        assertEquals("7 days free", month.text(R.id.planTrial))
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            withProductsPage()
            // Sport is also sold for a month, with a week's trial (Cinema's plan, under Sport's name), by phone bill.
            val products = catalog.getAsJsonArray("products").map { it.asJsonObject }
            // deepCopy keeps the later id and name changes from touching Cinema's own plan.
            val month = products.single { it["id"].asString == "prod-cinema" }.getAsJsonArray("plans")[0].deepCopy().asJsonObject
            month.addProperty("id", "plan-sport-month")
            month.addProperty("name", "Sport for a month")
            val sportPlans = products.single { it["id"].asString == "prod-sport" }.getAsJsonArray("plans")
            // The copy is added before the loop below, so its phases also get the phone-bill
            // price, while Cinema's phases do not.
            sportPlans.add(month)
            sportPlans.map { it.asJsonObject }.flatMap { it.getAsJsonArray("phases").map { p -> p.asJsonObject } }.forEach { phase ->
                val billing = phase.getAsJsonObject("billing")
                billing.getAsJsonArray("prices").add(com.google.gson.JsonObject().apply {
                    addProperty("payment_method_type", "operator")
                    add("money", billing["price"])
                })
            }
            // The block ends with its receiver, which the rule takes as the configured stub.
            this
        }
    }
}
