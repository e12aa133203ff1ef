package com.talnemex.common.receivers

import com.talnemex.common.api.CurlLogEnabledPreference
import com.talnemex.common.features.advertisement.AdPlayerUrlPreference
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startStubBackend
import com.talnemex.smartphone.screens.search.openSearchPage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import stubs.backend.bugReports
import config.ApiConfigProvider
import java.util.Base64

/**
 * The dev commands (issue 13, job 7) that DevMenuInit registers at start: typed into the search field as
 * "#name", they set their preferences instead of being searched for.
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
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
