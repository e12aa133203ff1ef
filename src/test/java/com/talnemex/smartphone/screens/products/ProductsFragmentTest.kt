package com.talnemex.smartphone.screens.products

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Products page (a page of type subscribe_page, added to the catalog's pages) that MainActivity opens from its page list, against the stub
 * backend: it lists the catalog's featured base products, each with its banner title.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsFragmentTest {

    @Test
    fun productsPageListsTheFeaturedProducts() {
        val activity = startFromLauncher()
        activity.openProductsPage()

        val list = awaitValue { findView(activity.window.decorView) { it.id == R.id.contentList && it is RecyclerView } }
        FragmentManager.findFragment<ProductsFragment>(list)
        val products = awaitValue {
            itemsOf(list as RecyclerView).filterIsInstance<Purchasable.Product>()
                .takeIf { it.isNotEmpty() }
        }
        // The add-on and the products without the featured marker are left out.
        assertEquals(listOf("prod-cinema", "prod-sport"), products.map { it.id })
        assertEquals(listOf("All movies, no ads", "Every match live"), products.map { it.banner?.subtitle })
    }

    @Suppress("UNCHECKED_CAST")
    private fun itemsOf(list: RecyclerView): List<Any> = (list.adapter as? DiffAdapter)?.let { adapter ->
        DiffAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }.get(adapter) as List<Any>
    }.orEmpty()

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withProductsPage() }
    }
}
