package com.talnemex.smartphone.screens.productDetails

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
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
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A product's details, opened as a user opens them: the Products page, then a click on the Cinema product's card.
 * Signed in, the details show the product's best plan on the buy button, with its trial period and the price after
 * it as text (the stub's placeholder strings).
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {

    @Test
    fun clickingAProductShowsItsPlanPriceAndTrial() {
        signIn()
        val activity = startFromLauncher()
        activity.openProductsPage()

        val products = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList } as? RecyclerView }
        val card = awaitValue { activity.drawFrame(); products.findViewHolderForAdapterPosition(0)?.itemView }
        card.performClick()

        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.destinationProductDetails } }
        val details = awaitValue { findView(activity.window.decorView) { it.id == R.id.productDetailsList } as? RecyclerView }
        val payButton = awaitValue { activity.drawFrame(); findView(details) { it.id == R.id.payButton } as? TextView }
        val trial = findView(details) { it.id == R.id.trialMessage } as TextView
        assertEquals("Free for 7 days, then 4.99 € / month", trial.text.toString())
        assertEquals("prod-cinema", FragmentManager.findFragment<ProductDetailsFragment>(details).arguments?.getString("productId"))
        assertEquals("Subscribe", payButton.text.toString())
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withProductsPage() }
    }
}
