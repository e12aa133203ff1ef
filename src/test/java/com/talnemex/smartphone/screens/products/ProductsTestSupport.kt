package com.talnemex.smartphone.screens.products

import androidx.core.os.bundleOf
import com.google.gson.JsonParser
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.utils.toDestinationId
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import stubs.backend.StubBackend

/**
 * The Products page (a page of type subscribe_page), after the catalog's own pages (the other parts' tests count those).
 */
internal fun StubBackend.withProductsPage(): StubBackend = apply {
    catalog.getAsJsonArray("pages").add(JsonParser.parseString(
        """{"id": "page-products", "uid": "products", "slug": "products", "name": "Subscriptions",
           "object": "subscribe_page", "index_page": false, "images": [], "blocks": []}"""
    ))
}

/**
 * Opens the Products page once the main page shows. The page is past the bottom bar's tabs, so it is opened at its
 * own destination, as its link opens it.
 */
internal fun MainActivity.openProductsPage() {
    val menuState = awaitValue { data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    awaitValue { router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
    val index = menuState.pages.indexOfFirst { it is PageItem.Products }
    router.navController.navigate(index.toDestinationId(), bundleOf("pageId" to menuState.pages[index].id))
}
