package com.talnemex.common.features.downloads

import android.net.ConnectivityManager
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.screens.downloads.list.idleFor
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadWifiOnlyPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Wi-Fi-only download setting (on by default) holds a queued download while the device is on a mobile network;
 * switching it off lets the download start there.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsWifiOnlyTest {

    @Test
    fun wifiOnlyHoldsDownloadOnMobileNetwork() {
        joinNetwork(ConnectivityManager.TYPE_MOBILE)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        val movie = runBlocking { MovieDetailsItem.fromDto(ApiSet.movies.movieDetails("dl-movie-1").body()!!.data) }
        runBlocking {
            RepositoryHolder.accessRepository.getContentAccesses(listOf(movie.id), null)
            DownloadsManager.queueOrStartMovieDownload(movie)
        }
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
