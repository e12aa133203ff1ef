package com.talnemex.externallink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An external link: the app started by a web link on its own host that no screen matches
 * opens the link in the app's web view (WebViewActivity), which loads it. Deeplink routing: a link on the
 * app's host that a screen takes opens it; a web link on another host opens outside.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalLinkTest {

    @Test
    fun unmatchedLinkOnTheAppsHostOpensInTheWebView() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val link = Uri.Builder().scheme("https")
            .encodedAuthority(Uri.encode(context.getString(R.string.deeplinkHost)))
            .path("promo/spring").build()
        val intent = Intent(Intent.ACTION_VIEW, link).setClassName(context, MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val opened = awaitValue {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == WebViewActivity::class.java.name }
        }
        assertEquals(link.toString(), opened.getStringExtra("urlKey"))

        val web = Robolectric.buildActivity(WebViewActivity::class.java, opened).setup().get()
        val webView = findView(web.window.decorView) { it is WebView } as WebView
        assertEquals(link.toString(), shadowOf(webView).lastLoadedUrl)

        // A link on the app's web host that a screen takes opens that screen (a movie's, as its app-scheme link does).
        activity.router.navigateToDeeplink(link.buildUpon().path("movies/matrix").build().toString())
        awaitValue { activity.router.navController.currentBackStackEntry?.arguments?.getString("id")?.takeIf { it == "matrix" } }
        assertEquals(R.id.navigation_movie_details, activity.router.navController.currentDestination?.id)
        // And one to a page opens the page, as its app-scheme link does.
        activity.router.navigateToDeeplink(link.buildUpon().path("page-epg").build().toString())
        awaitValue { activity.router.navController.currentBackStackEntry?.arguments?.getString("pageId")?.takeIf { it == "page-epg" } }
        // A web link on another host opens outside the app.
        activity.router.navigateToDeeplink("https://example.org/news/1")
        val outside = awaitValue { shadowOf(activity.application).nextStartedActivity?.takeIf { it.data?.host == "example.org" } }
        assertEquals(Intent.ACTION_VIEW, outside.action)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
