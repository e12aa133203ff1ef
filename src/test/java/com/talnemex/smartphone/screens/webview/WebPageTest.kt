/*
 * Checks that a web_page entry in the stub catalog becomes a bottom-bar tab whose click shows a
 * WebView loading the page's URL. The class rule rewrites the catalog's pages before the app
 * starts, placing the web page second. The test launches MainActivity, waits for the menu and the
 * main page, clicks the tab at the web page's index, then reads the URL that Robolectric's WebView
 * shadow records as last loaded.
 */
package com.talnemex.smartphone.screens.webview

import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talnemex.common.content.pages.dtos.PageItem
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
import org.robolectric.Shadows.shadowOf

/**
 * A page of type Web (web_page) among the pages: its bottom tab opens the app's web view on the page's URL.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @Test
    fun webPageTabOpensItsUrlInTheWebView() {
        val activity = startFromLauncher()
        // The tab index comes from this page list, so the test waits until it has pages.
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }

        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        // A page's position in the menu list is taken as its tab's position in the bar; with the
        // web page inserted second, this is 1.
        val index = menuState.pages.indexOfFirst { it is PageItem.Web }
        bottomNav.findViewById<View>(bottomNav.menu.getItem(index).itemId)!!.performClick()

        val webView = awaitValue { findView(activity.window.decorView) { it is WebView } as WebView? }
        // The load can come after the view appears, so the URL is awaited too.
        assertEquals(WEB_URL, awaitValue { shadowOf(webView).lastLoadedUrl })
    }

    companion object {
        private const val WEB_URL = "https://example.com/help"
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            // The old array is read before catalog.add replaces it, and its elements are copied
            // into the new one.
            val pages = catalog.getAsJsonArray("pages")
            val web = JsonParser.parseString(
                """{"id": "page-help", "uid": "help", "slug": "help", "name": "Help", "object": "web_page",
                   "images": [], "blocks": [], "subpages": [],
                   "external_resource_url": "$WEB_URL", "external_browser": false}"""
            ) as JsonObject
            // Second, so that it has a tab of the bar.
            catalog.add("pages", JsonArray().apply {
                // The first page stays first, the web page follows, and the rest keep their order.
                add(pages[0])
                add(web)
                pages.drop(1).forEach { page -> add(page) }
            })
            // The lambda's last value is the backend itself.
            this
        }
    }
}
