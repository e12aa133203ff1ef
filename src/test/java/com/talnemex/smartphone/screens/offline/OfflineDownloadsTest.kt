package com.talnemex.smartphone.screens.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.test.core.app.ApplicationProvider
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.player.PlayerController
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.exo.player.ExoDownloadManager
import com.talnemex.exo.player.ExoDownloadService
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.downloads.list.loseNetwork
import com.talnemex.smartphone.screens.downloads.list.openDownloadsTab
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.smartphone.screens.downloads.list.row
import com.talnemex.smartphone.screens.downloads.list.serveDownloadService
import com.talnemex.smartphone.screens.downloads.list.withDownloadsPage
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.playerHosts

/**
 * Job 2 of the downloads: a movie downloaded earlier (its row in the downloads database, its media in the download
 * cache, fetched by the download service). With no network, the Downloads tab lists it and it plays from its local
 * copy, with nothing asked of the network.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineDownloadsTest {

    @Test
    fun downloadedMoviePlaysFromLocalCopyWithoutNetwork() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        serveDownloadService()
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // The movie downloaded earlier: the service fetches its media into the download cache.
        val media = "${playerHosts.baseUrl}media/dl-movie-1.wav?seconds=20"
        DownloadService.sendAddDownload(context, ExoDownloadService::class.java, DownloadRequest.Builder("dl-movie-1", Uri.parse(media)).build(), false)
        DownloadService.sendResumeDownloads(context, ExoDownloadService::class.java, false)
        awaitValue { runBlocking { ExoDownloadManager.getDownload("dl-movie-1") }?.takeIf { it.state == Download.STATE_COMPLETED } }
        runBlocking {
            val db = RepositoryHolder.accessDb
            db.downloadsDao().insertItem(
                DownloadsInfoEntity(itemId = "dl-movie-1", title = "Offline Movie", image = null, type = 2, state = DownloadInfo.State.COMPLETED, path = context.filesDir.path, progress = 100, size = 1024)
            )
            db.accessDao().upsertDownloadItems(listOf(
                AccessEntity(userId = "0", linkedToItemId = "dl-movie-1", allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)))
            ))
        }

        // No network (the service can't be reached): the Downloads tab still lists the movie, and it plays from the
        // download cache.
        loseNetwork()
        backend.stop()
        awaitValue { Unit.takeIf { OfflineModeManager.isOffline() } }
        // Offline, the app opens its offline screen over the current one at the first connection event (a request
        // failing: ConnectionManager.refresh()). Let that happen before the click, whose own availability request
        // would otherwise open it over the Downloads tab and lose the click's playback.
        awaitValue { ConnectionManager.refresh(); activity.router.navController.currentDestination?.id?.takeIf { it == R.id.offline } }
        val mediaRequests = playerHosts.requests.size
        val downloads = openDownloadsTab(activity)
        awaitValue { row(downloads, "Offline Movie") }.performClick()
        awaitValue { vodPosition()?.takeIf { it.positionMs >= 1000 && !it.isPaused } }
        assertEquals(mediaRequests, playerHosts.requests.size)
    }

    private fun vodPosition(): PlaybackPosition.Vod? =
        PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.progress as? PlaybackPosition.Vod

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
        private val backend get() = stub.backend
    }
}
