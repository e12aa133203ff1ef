package com.talnemex.common.receivers

import com.talnemex.common.api.CurlLogEnabledPreference
import com.talnemex.common.features.advertisement.AdPlayerUrlPreference
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.search.openSearchPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import app.lifecycle.ActivityHolder
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.tools.dev.menu.DevMenuActivity
import devmenu.DevMenu
import org.robolectric.shadows.ShadowToast
import stubs.backend.bugReports
import config.ApiConfigProvider
import java.util.Base64

/**
 * The dev commands that DevMenuInit and tools/dev's LibraryInit register at start: typed into
 * the search field as "#name", they run instead of being searched for; the dev menu they turn on.
 */
@RunWith(RobolectricTestRunner::class)
class DevCommandsTest {

    @Test
    fun searchFieldCommandsSetThePreferences() {
        val page = openSearchPage()

        page.searchView.setQuery("#curl-log-disable", true)
        assertEquals(false, CurlLogEnabledPreference.value)
        page.searchView.setQuery("#curl-log-enable", true)
        assertEquals(true, CurlLogEnabledPreference.value)
        awaitValue { ShadowToast.getTextOfLatestToast()?.takeIf { it == "cUrl log enabled" } }

        page.searchView.setQuery("#set-ad-player http://127.0.0.1/ads", true)
        assertEquals("http://127.0.0.1/ads", AdPlayerUrlPreference.value)

        // tools/dev's LibraryInit: "#api URL" points the API at another host (here the stub backend by the name
        // localhost), kept for the next start until "#dev-host-default"; "#testing" sends the log as a dev-mode bug
        // report, which reaches the stub's report path.
        val host = backend.baseUrl.replace("127.0.0.1", "localhost")

        page.searchView.setQuery("#api $host", true)
        assertEquals(host, ApiConfigProvider.baseUrl.value)
        ApiConfigProvider.getInstance().setDefaultValue("https://api.example/")
        assertEquals(host, ApiConfigProvider.baseUrl.value)
        page.searchView.setQuery("#dev-host-default", true)
        assertEquals(backend.baseUrl, ApiConfigProvider.baseUrl.value)

        page.searchView.setQuery("#testing", true)
        val report = awaitValue { backend.bugReports.firstOrNull() }
        assertEquals("bugs@reports.example", report.query["email"])
        assertEquals("'#Dev-Mode", String(Base64.getMimeDecoder().decode(report.parts.getValue("user_text").trim())))
        assertTrue(report.parts.containsKey("user_log_file"))

        // "#dm-enable" turns the dev menu on; its entry (DevMenu.open, as the account page's) opens DevMenuActivity
        // with the sections that the LibraryInits filled, whose API host row shows the host in use.
        page.searchView.setQuery("#dm-enable", true)
        assertTrue(DevMenu.getInstance().isEnabled())
        val main = ActivityHolder.currentActivity()!!
        DevMenu.getInstance().open()
        val started = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == DevMenuActivity::class.java.name }
        val menu = Robolectric.buildActivity(DevMenuActivity::class.java, started).setup().get()
        awaitValue { findView(menu.window.decorView) { it is TextView && it.text.toString() == backend.baseUrl } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
