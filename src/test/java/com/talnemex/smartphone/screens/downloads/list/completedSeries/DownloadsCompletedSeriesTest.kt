/*
 * Fills the downloads database with completed episode rows and their access rows before the
 * activity starts, so the Downloads tab has a finished series to show without any download
 * running. Each test then joins Wi-Fi, launches from the launcher, opens the Downloads tab through
 * the shared helpers and clicks the series row. The series fragment is searched for under the
 * activity's fragment manager, child fragments included, and laid out at a phone's size so its
 * list binds its rows.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import com.talnemex.smartphone.screens.downloads.list.findFragment
import com.talnemex.smartphone.screens.downloads.list.laidOut
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.downloads.list.openDownloadsTab
import com.talnemex.smartphone.screens.downloads.list.row
import com.talnemex.smartphone.screens.downloads.list.withDownloadsPage
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * A downloaded series: its row on the Downloads tab opens the series' screen, which lists its downloaded episodes
 * under the series' name.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsCompletedSeriesTest {

    @Test
    fun seriesRowOpensItsDownloadedEpisodes() {
        // The stored path is the app's files directory, so each completed row points at a folder
        // that exists.
        val path = ApplicationProvider.getApplicationContext<Context>().filesDir.path
        runBlocking {
            // Episode numbers come from list order: index 0 gives "Pilot" episode 1 and index 1
            // gives "Second" episode 2. Both share parentId and parentTitle, and the series row is
            // then looked up by that parentTitle.
            listOf("dl-episode-1" to "Pilot", "dl-episode-2" to "Second").forEachIndexed { index, (id, title) ->
                RepositoryHolder.accessDb.downloadsDao().insertItem(
                    DownloadsInfoEntity(
                        itemId = id, title = title, image = null, type = 1, state = DownloadInfo.State.COMPLETED,
                        path = path, progress = 100, size = 1024, parentId = "dl-series-1", parentTitle = "Offline Series",
                        seasonNumber = 1, episodeNumber = index + 1,
                    )
                )
            }
            // Each episode gets an allowed, rented access row with no expiry under userId "0";
            // neither test signs in.
            RepositoryHolder.accessDb.accessDao().upsertDownloadItems(listOf("dl-episode-1", "dl-episode-2").map {
                AccessEntity(userId = "0", linkedToItemId = it, allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = null)
            })
        }
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        val activity = startFromLauncher()
        val downloads = openDownloadsTab(activity)
        // The row appears only after the tab has read the stored rows, so it is awaited before the
        // click.
        awaitValue { row(downloads, "Offline Series") }!!.performClick()

        val series = awaitValue { findFragment<DownloadsCompletedSeriesFragment>(activity.supportFragmentManager)?.view }
        // The series view is laid out again on every poll below, so rows bound after the first
        // pass are measured and found.
        val list = laidOut(series)
        awaitValue { findView(laidOut(list)) { it is TextView && it.text.toString() == "Pilot" } }
        awaitValue { findView(laidOut(list)) { it is TextView && it.text.toString() == "Second" } }
        // The toolbar's subtitle is expected to carry the episodes' parentTitle.
        assertEquals("Offline Series", findView(series) { it is Toolbar }.let { (it as Toolbar).subtitle.toString() })
    }

    @Test
    fun allowedEpisodeShowsTimeLeftUntilItsExpiry() {
        val path = ApplicationProvider.getApplicationContext<Context>().filesDir.path
        runBlocking {
            RepositoryHolder.accessDb.downloadsDao().insertItem(
                DownloadsInfoEntity(
                    itemId = "dl-episode-1", title = "Pilot", image = null, type = 1, state = DownloadInfo.State.COMPLETED,
                    path = path, progress = 100, size = 1024, parentId = "dl-series-1", parentTitle = "Offline Series",
                    seasonNumber = 1, episodeNumber = 1,
                )
            )
            // The expiry is 5 × 24 + 12 = 132 hours ahead, and the expected text "5 days left"
            // counts only the whole days.
            val expiresAt = Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(5 * 24 + 12))
            RepositoryHolder.accessDb.accessDao().upsertDownloadItems(listOf(
                AccessEntity(userId = "0", linkedToItemId = "dl-episode-1", allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = expiresAt)
            ))
        }
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        val activity = startFromLauncher()
        val downloads = openDownloadsTab(activity)
        awaitValue { row(downloads, "Offline Series") }!!.performClick()

        val series = awaitValue { findFragment<DownloadsCompletedSeriesFragment>(activity.supportFragmentManager)?.view }
        // The exact text is matched, and its visibility is checked next because the view could
        // exist while hidden.
        val expiry = awaitValue { findView(laidOut(series)) { it is TextView && it.id == R.id.expireInfo && it.text.toString() == "5 days left" } }
        assertEquals(View.VISIBLE, expiry.visibility)
    }

    companion object {
        /**
         * A single stub backend serves both tests, and its catalog gains the Downloads page that
         * openDownloadsTab looks for in the bottom bar.
         */
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
    }
}
