package com.talnemex.smartphone.screens.downloads.list

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.media3.exoplayer.offline.Download
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.content.downloads.DownloadContentHandler
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.exo.player.ExoDownloadManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.startStubBackend
import downloads.prefs.DownloadQualitySetting
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/**
 * Job 1 of the downloads: from MainActivity, a movie and an episode are downloaded at a chosen quality (through
 * DownloadContentHandler, the download button's handler of the details screens) by media3's download service from the
 * stub's DASH stream; the Downloads tab lists them with their state and progress, then as downloaded; a click pauses
 * a queued one and another resumes it; deleting one takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {

    @Test
    fun downloadAtChosenQualityThenPauseResumeDelete() {
        // Downloads run on Wi-Fi only unless the download settings say otherwise.
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        serveDownloadService()
        freeStorageSpace()
        val activity = startFromLauncher()
        val fragment = openDownloadsTab(activity)

        // The details screen's items, from the stub; their access rights as the watch button loads them.
        val movie = runBlocking { MovieDetailsItem.fromDto(ApiSet.movies.movieDetails("dl-movie-1").body()!!.data) }
        val episode = ShortEpisodeItem(
            id = "dl-episode-1", slug = "offline-series-s1e1", name = "Pilot", seasonNumber = 1, episodeNumber = 1,
            preview = null, marker = null, seriesName = "Offline Series", seriesId = "dl-series-1", catalogLogo = null,
            useSeasonEpisodeLabel = true, downloadable = true, allowedDrm = listOf("none"), storageTimeInDays = 7,
        )
        runBlocking { RepositoryHolder.accessRepository.getContentAccesses(listOf(movie.id, episode.id), null) }

        // The details screen's handler, in a view model's scope.
        val handler = DownloadContentHandler(CoroutineScope(SupervisorJob() + Dispatchers.Main), CoroutineExceptionHandler { _, e -> e.printStackTrace() })
        // No quality chosen yet: the handler asks for one; the choice starts the download and is kept.
        handler.startDownload(movie)
        assertEquals(movie, awaitValue { handler.eventNeedSelectDownloadQuality.value })
        handler.startDownload(movie, DownloadQuality.SD)
        awaitValue { row(fragment, "Offline Movie") }
        assertEquals(DownloadQuality.SD, DownloadQualitySetting.value)
        // The chosen quality is kept: the episode starts without asking.
        handler.eventNeedSelectDownloadQuality.value = null
        handler.startDownload(episode as ContentNamedItem)
        awaitValue { row(fragment, "Pilot") }
        assertEquals(null, handler.eventNeedSelectDownloadQuality.value)

        // The movie, first in the queue, asked the stub for its offline stream; the episode waits its turn.
        awaitValue { backend.requests.firstOrNull { it.startsWith("GET /v1/movies/dl-movie-1/stream.json") && "target=offline" in it } }
        awaitValue { infoText(fragment, "Pilot")?.takeIf { it.startsWith(activity.getString(R.string.download_waiting)) } }

        // A click on the waiting episode pauses it; another click resumes it: it waits in the queue again.
        row(fragment, "Pilot")!!.performClick()
        awaitValue { infoText(fragment, "Pilot")?.takeIf { it.startsWith(activity.getString(R.string.download_paused)) } }
        assertEquals(DownloadInfo.State.PAUSED, runBlocking { ManagerHolder.downloadsManager.findDownloadItem(episode.id) }!!.info.state)
        row(fragment, "Pilot")!!.performClick()
        awaitValue { infoText(fragment, "Pilot")?.takeIf { it.startsWith(activity.getString(R.string.download_waiting)) } }

        // The movie's row shows its progress, then its downloaded card, of the chosen quality's rendition; then the
        // episode downloads.
        val inProgress = activity.getString(R.string.download_in_progress)
        awaitValue { infoText(fragment, "Offline Movie")?.takeIf { it.startsWith(inProgress) && it.removeSuffix("%").substringAfterLast(' ').toInt() in 1..99 } }
        awaitValue { infoText(fragment, "Offline Movie")?.takeIf { it == activity.getString(R.string.movie_download_info) } }
        assertEquals(1024, runBlocking { ManagerHolder.downloadsManager.findDownloadItem(movie.id) }!!.info.videoWidth)
        assertEquals(Download.STATE_COMPLETED, runBlocking { ExoDownloadManager.getDownload(movie.id) }!!.state)
        awaitValue { infoText(fragment, "Pilot")?.takeIf { it.startsWith(inProgress) } }

        // Deleting the episode's download takes it off the tab and out of the database.
        handler.deleteDownload(episode)
        awaitValue { Unit.takeIf { row(fragment, "Pilot") == null } }
        assertEquals(listOf(movie.id), runBlocking { ManagerHolder.downloadsManager.getAllDownloads() }.map { it.id })
    }

    companion object {
        private lateinit var backend: StubBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = startStubBackend().withDownloadsPage()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
