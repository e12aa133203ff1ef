package com.talnemex.smartphone.screens.news

import android.webkit.WebView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.main.findView
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A news article's link, as a card or a push hands it to the router, opens the news page, which shows the article
 * that the stub backend gives for that link's slug: its title and its HTML body.
 */
@RunWith(RobolectricTestRunner::class)
class NewsPageTest {

    @Test
    fun newsLinkOpensTheArticle() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The link is followed once the main page is open, as a user follows it.
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }

        activity.router.navigateToDeeplink("talnemex://news/rocket-launch")
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.navigation_news_page } }
        val fragment = awaitValue { activity.pageFragment<NewsPageFragment>() }
        // Drawn as the device draws each frame; a draw that fails on the 1x1 test canvas (a vector icon's bitmap
        // cache) is let pass: the frame's layout is done by then.
        awaitValue {
            runCatching { activity.drawFrame() }
            composeNodes(fragment.requireView()).firstOrNull { it.label == "A rocket starts from the new spaceport" }
        }
        // The article's HTML body is shown in the web view as a page.
        val webView = findView(fragment.requireView()) { it is WebView } as WebView
        assertEquals("<p>The first launch went as planned.</p>", shadowOf(webView).lastLoadDataWithBaseURL?.data)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
