package com.talnemex.smartphone.screens.downloads.list

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.StringResources
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.exo.player.ExoDownloadManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadQualitySetting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Job 1 of the downloads: from MainActivity, signed in, a movie is downloaded at a chosen quality from its page (the
 * page's download button handler, the quality picked in its sheet) by media3's download service from the stub's DASH
 * stream, its access rights stored by the page; on the Downloads tab a click pauses it (a queued movie downloads
 * meanwhile, the paused one stays stopped) and another resumes it, its row showing its progress, then it shows as
 * downloaded, of the chosen quality, with its size; back on its page, the download button's
 * Delete asks to confirm, and the confirmation deletes it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {

    @Test
    fun downloadAtChosenQualityThenPauseResumeDelete() {
        // Downloads run on Wi-Fi only unless the download settings say otherwise.
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        serveDownloadService()
        freeStorageSpace()
        val activity = startFromLauncher()
        signIn()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // The movie's page, from its link; its download button's tap, with no quality chosen yet, asks for one in a
        // sheet: the choice starts the download and is kept.
        val page = openMoviePage(activity)
        val buttonHandler = page.viewModel.downloadContentHandler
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

        // The Downloads tab lists it; the movie asked the stub for its offline stream. As it starts, another movie of
        // the user's waits in the queue and a click pauses it: the other one downloads, and the paused one's download
        // stays stopped, its bytes as they were. Another click resumes it, and its row shows its progress.
        val inProgress = activity.getString(R.string.download_in_progress)
        awaitValue { infoText(fragment, "Offline Movie")?.takeIf { it.startsWith(inProgress) && ExoDownloadManager.findDownload("dl-movie-1")?.state == Download.STATE_DOWNLOADING } }
        assertTrue(backend.requests.any { it.startsWith("GET /v1/movies/dl-movie-1/stream.json") && "target=offline" in it })
        runBlocking {
            RepositoryHolder.accessDb.downloadsDao().insertItem(DownloadsInfoEntity(itemId = "dl-movie-2", title = "Short Rent", image = null, type = 2, allowedDrms = "none"))
            RepositoryHolder.accessDb.accessDao().upsertDownloadItems(listOf(AccessEntity(userId = UserInfo.profile!!.id, linkedToItemId = "dl-movie-2", allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = null)))
        }
        row(fragment, "Offline Movie")!!.performClick()
        awaitValue { infoText(fragment, "Offline Movie")?.takeIf { it.startsWith(activity.getString(R.string.download_paused)) } }
        assertEquals(DownloadInfo.State.PAUSED, runBlocking { ManagerHolder.downloadsManager.findDownloadItem("dl-movie-1") }!!.info.state)
        val bytes = awaitValue { ExoDownloadManager.findDownload("dl-movie-1")?.takeIf { it.state == Download.STATE_STOPPED } }.bytesDownloaded
        awaitValue { runBlocking { ManagerHolder.downloadsManager.findDownloadItem("dl-movie-2") }!!.info.takeIf { it.isCompleted } }
        assertEquals(Download.STATE_STOPPED to bytes, ExoDownloadManager.findDownload("dl-movie-1")!!.let { it.state to it.bytesDownloaded })
        row(fragment, "Offline Movie")!!.performClick()
        awaitValue { infoText(fragment, "Offline Movie")?.takeIf { it.startsWith(inProgress) && it.removeSuffix("%").substringAfterLast(' ').toInt() in 1..99 } }

        // It runs on to its downloaded card, of the chosen quality's rendition, with its size.
        val card = awaitValue { infoText(fragment, "Offline Movie")?.takeIf { activity.getString(DownloadQuality.SD.shortTitleRes) in it } }
        val movie = runBlocking { ManagerHolder.downloadsManager.findDownloadItem("dl-movie-1") }!!.info
        assertEquals(1024, movie.videoWidth)
        assertTrue(card, card.startsWith(movie.size!!.formatSize(activity.resources)!!))
        assertEquals(Download.STATE_COMPLETED, runBlocking { ExoDownloadManager.getDownload("dl-movie-1") }!!.state)

        // Back on its page, the download button offers Delete, which asks to confirm; the confirmation deletes it.
        openMoviePage(activity)
        awaitValue { downloadButton(activity) }.click()
        val options = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.actionsList) != null } }
        val delete = activity.getString(StringResources.DELETE)
        (awaitValue { findView(laidOut(options.findViewById<RecyclerView>(R.id.actionsList)!!)) { it is TextView && it.text.toString() == delete } }.parent as View).performClick()
        val confirm = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog }
        assertEquals(activity.getString(StringResources.DELETE_CONFIRM_MESSAGE, "Offline Movie"), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitValue { Unit.takeIf { runBlocking { ManagerHolder.downloadsManager.getAllDownloads() }.none { it.id == "dl-movie-1" } } }
    }

    /**
     * The movie's page, from its link (again if the main page, loaded after the sign-in, took its place), once its
     * download button's handler knows the movie's download state.
     */
    private fun openMoviePage(activity: MainActivity): MovieDetailsPageFragment {
        // The page resumed at the moment, so that one covered meanwhile is not waited on.
        return awaitValue {
            activity.pageFragment<MovieDetailsPageFragment>()?.takeIf {
                it.viewModel.stateHandler.content?.item?.id == "dl-movie-1" && it.viewModel.downloadContentHandler.downloadInfoMap.value != null
            } ?: null.also {
                if (activity.router.navController.currentDestination?.id != R.id.navigation_movie_details) activity.router.navigateToDeeplink("talnemex://movies/offline-movie")
            }
        }
    }

    /** The page's download button: the last of the actions row's buttons (vote up, vote down, favorite, download). */
    private fun downloadButton(activity: MainActivity): SemanticsNode? {
        activity.drawFrame()
        return composeNodes(activity.window.decorView)
            .filter { node -> node.config.contains(SemanticsActions.OnClick) && node.parent?.children?.count { it.config.contains(SemanticsActions.OnClick) } == 4 }
            .lastOrNull()
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
        private val backend get() = stub.backend
    }
}
