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
import com.talnemex.common.content.downloads.DownloadContentHandler
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.ContentNamedItem
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.exo.player.ExoDownloadManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadQualitySetting
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 1 of the downloads: from MainActivity, a movie and an episode are downloaded at a chosen quality (the movie from
 * its page's download button handler, the quality picked in its sheet; the episode through DownloadContentHandler, the
 * download button's handler of the details screens) by media3's download service from the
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
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // The movie's page, from its link; its download button's tap, with no quality chosen yet, asks for one in a
        // sheet: the choice starts the download and is kept.
        activity.router.navigateToDeeplink("talnemex://movies/offline-movie")
        val page = awaitValue {
            findFragment<MovieDetailsPageFragment>(activity.supportFragmentManager)?.takeIf { it.viewModel.stateHandler.content?.item?.id == "dl-movie-1" }
        }
        // The access rights as the watch button loads them; the button shows once the page's handler knows the
        // movie's download state; its tap.
        runBlocking { RepositoryHolder.accessRepository.getContentAccesses(listOf("dl-movie-1", "dl-episode-1"), null) }
        val buttonHandler = page.viewModel.downloadContentHandler
        awaitValue { buttonHandler.downloadInfoMap.value }
        buttonHandler.startDownload(page.viewModel.stateHandler.content!!.item)
        val sheet = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val sd = activity.getString(DownloadQuality.SD.titleRes)
        val option = awaitValue { findView(laidOut(sheet.findViewById<RecyclerView>(R.id.actionsList)!!)) { it is TextView && it.text.toString() == sd } }
        // The user goes to the Downloads tab as the choice is made (under the test host, the page's button showing the
        // download's progress kept the main looper from idling).
        val fragment = openDownloadsTab(activity)
        (option.parent as View).performClick()
        awaitValue { runBlocking { ManagerHolder.downloadsManager.findDownloadItem("dl-movie-1") } }
        assertEquals(DownloadQuality.SD, DownloadQualitySetting.value)

        // An episode, through DownloadContentHandler (the details screens' download handler, in a view model's scope):
        // the chosen quality is kept, so it starts without asking.
        val episode = ShortEpisodeItem(
            id = "dl-episode-1", slug = "offline-series-s1e1", name = "Pilot", seasonNumber = 1, episodeNumber = 1,
            preview = null, marker = null, seriesName = "Offline Series", seriesId = "dl-series-1", catalogLogo = null,
            useSeasonEpisodeLabel = true, downloadable = true, allowedDrm = listOf("none"), storageTimeInDays = 7,
        )
        val handler = DownloadContentHandler(CoroutineScope(SupervisorJob() + Dispatchers.Main), CoroutineExceptionHandler { _, e -> e.printStackTrace() })
        handler.startDownload(episode as ContentNamedItem)
        awaitValue { runBlocking { ManagerHolder.downloadsManager.findDownloadItem(episode.id) } }
        assertEquals(null, handler.eventNeedSelectDownloadQuality.value)

        // The Downloads tab lists both.
        awaitValue { row(fragment, "Offline Movie") }
        awaitValue { row(fragment, "Pilot") }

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
        assertEquals(1024, runBlocking { ManagerHolder.downloadsManager.findDownloadItem("dl-movie-1") }!!.info.videoWidth)
        assertEquals(Download.STATE_COMPLETED, runBlocking { ExoDownloadManager.getDownload("dl-movie-1") }!!.state)
        awaitValue { infoText(fragment, "Pilot")?.takeIf { it.startsWith(inProgress) } }

        // Deleting the episode's download takes it off the tab and out of the database.
        handler.deleteDownload(episode)
        awaitValue { Unit.takeIf { row(fragment, "Pilot") == null } }
        assertEquals(listOf("dl-movie-1"), runBlocking { ManagerHolder.downloadsManager.getAllDownloads() }.map { it.id })
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
        private val backend get() = stub.backend
    }
}
