package com.talnemex.smartphone.screens.downloads.list

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.features.downloads.DownloadsManager
import com.talnemex.common.features.downloads.StorageTimeUtils
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragment
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 3 of the downloads: two movies downloaded earlier, whose stored access has run out. Opening the Downloads tab
 * refreshes their expiry: the access rights come from the stub (/v1/accesses.json); the movie still allowed gets a
 * new expiry of its storage time (30 days, from its details), the one no longer allowed is marked so, and its page
 * deletes it; a tap on a lapsed movie whose access lookup fails offers its deletion, as its renewal can't connect.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsExpiryTest {

    @Test
    fun expiryRefreshMarksExpiredDownloadNotAllowed() {
        val path = ApplicationProvider.getApplicationContext<Context>().filesDir.path
        val lapsed = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        runBlocking {
            val db = RepositoryHolder.accessDb
            listOf("dl-movie-1" to "Offline Movie", "dl-movie-2" to "Short Rent").forEach { (id, title) ->
                db.downloadsDao().insertItem(
                    DownloadsInfoEntity(itemId = id, title = title, image = null, type = 2, state = DownloadInfo.State.COMPLETED, path = path, progress = 100, size = 1024)
                )
            }
            db.accessDao().upsertDownloadItems(listOf("dl-movie-1", "dl-movie-2").map {
                AccessEntity(userId = "0", linkedToItemId = it, allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = lapsed)
            })
        }
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        // The renewed expiry is its storage time from the refresh, which comes after this and before the wait for it ends.
        val earliest = StorageTimeUtils.getExpiryTimeMillis(30)
        val activity = startFromLauncher()
        val fragment = openDownloadsTab(activity)
        awaitValue { row(fragment, "Short Rent") }

        awaitValue { backend.requests.firstOrNull { it.startsWith("GET /v1/accesses.json") && "dl-movie-2" in it } }
        val expired = awaitValue { runBlocking { DownloadsManager.findDownloadItem("dl-movie-2") }!!.info.takeIf { !it.isAllowed } }
        assertFalse(expired.isPlayable)

        val renewed = awaitValue {
            runBlocking { DownloadsManager.findDownloadItem("dl-movie-1") }!!.info.accessItem?.takeIf { it.expiresAt?.after(Date()) == true }
        }
        assertTrue(renewed.allowed)
        assertTrue(renewed.expiresAt!!.time in earliest..StorageTimeUtils.getExpiryTimeMillis(30))

        // The movie no longer allowed is deleted from its page as the user asks (the delete that its dialogs offer).
        val page = awaitValue {
            activity.pageFragment<MovieDetailsPageFragment>()?.takeIf { it.viewModel.stateHandler.content?.item?.id == "dl-movie-2" }
                ?: null.also { if (activity.router.navController.currentDestination?.id != R.id.navigation_movie_details) activity.router.navigateToDeeplink("talnemex://movies/short-rent") }
        }
        page.viewModel.downloadContentHandler.deleteDownload(page.viewModel.stateHandler.content!!.item)
        awaitValue { Unit.takeIf { runBlocking { DownloadsManager.getAllDownloads() }.none { it.id == "dl-movie-2" } } }

        // A tap on the other movie, its access run out again, while its access lookup fails (the service can't be
        // reached) says that the renewal can't connect and offers its deletion, not the renewal.
        backend.stop()
        runBlocking {
            RepositoryHolder.accessDb.accessDao().upsertDownloadItems(listOf(
                AccessEntity(userId = "0", linkedToItemId = "dl-movie-1", allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = lapsed)
            ))
        }
        val list = openDownloadsTab(activity)
        awaitValue { list.takeIf { it.isResumed } }.viewModel.clickHandler.onItemClick(awaitValue { runBlocking { DownloadsManager.findDownloadItem("dl-movie-1") }?.takeIf { it.info.isAccessExpired } })
        val dialog = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog }
        assertEquals(activity.getString(StringResources.streamExpiredOfflineMessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
        private val backend get() = stub.backend
    }
}
