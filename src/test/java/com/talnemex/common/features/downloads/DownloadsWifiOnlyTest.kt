package com.talnemex.common.features.downloads

import android.net.ConnectivityManager
import com.talnemex.common.content.downloads.DownloadContentHandler
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragment
import com.talnemex.smartphone.screens.downloads.list.idleFor
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.main.AWAIT_CEILING_MS
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadQualitySetting
import downloads.prefs.DownloadWifiOnlyPreference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Wi-Fi-only download setting (on by default) holds a download queued from a movie's page while the device is on
 * a mobile network; switching it off lets the download start there.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsWifiOnlyTest {

    @Test
    fun wifiOnlyHoldsDownloadOnMobileNetwork() {
        joinNetwork(ConnectivityManager.TYPE_MOBILE)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // A quality chosen earlier: the movie's page's download button starts at once (its access stored by the page).
        DownloadQualitySetting.value = DownloadQuality.SD
        activity.router.navigateToDeeplink("talnemex://movies/offline-movie")
        val page = awaitValue { activity.pageFragment<MovieDetailsPageFragment>()?.takeIf { it.viewModel.stateHandler.content?.item?.id == "dl-movie-1" } }
        awaitValue { page.viewModel.downloadContentHandler.downloadInfoMap.value }
        val movie = page.viewModel.stateHandler.content!!.item
        // Renewing the movie before it is downloaded, as its page does on opening, finds nothing to refresh and throws nothing.
        val renewErrors = mutableListOf<Throwable>()
        val renewScope = CoroutineScope(Job())
        DownloadContentHandler(renewScope, CoroutineExceptionHandler { _, e -> renewErrors += e }).renewDownload(movie)
        runBlocking { renewScope.coroutineContext.job.children.forEach { it.join() } }
        assertEquals(emptyList<Throwable>(), renewErrors)
        page.viewModel.downloadContentHandler.startDownload(movie)
        // Queued (by the page's scope, which leaving the page cancels), waited for without running the main looper.
        runBlocking { withTimeout(AWAIT_CEILING_MS) { DownloadsManager.getDownloadsFlow().first { all -> all.any { it.id == movie.id } } } }
        // The user leaves the page (under the test host, its button's spinner for the waiting download kept the main
        // looper from idling).
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { runBlocking { DownloadsManager.findDownloadItem(movie.id) } }
        idleFor(1500)
        assertTrue(backend.requests.none { it.startsWith("GET /v1/movies/dl-movie-1/stream.json") })
        assertEquals(DownloadInfo.State.WAITING, runBlocking { DownloadsManager.findDownloadItem(movie.id) }!!.info.state)

        // The download settings' Wi-Fi-only switch turned off: the mobile network will do.
        DownloadWifiOnlyPreference.setValue(false)
        awaitValue { backend.requests.firstOrNull { it.startsWith("GET /v1/movies/dl-movie-1/stream.json") } }
        awaitValue { runBlocking { DownloadsManager.findDownloadItem(movie.id) }!!.info.takeIf { it.state != DownloadInfo.State.WAITING } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
