/*
 * Checks that the app shows its offline screen once the network is gone, and that the screen's
 * primary action opens a Downloads list with a movie stored earlier. The movie's download row and
 * its access record go straight into the access database, so no download service runs here. The
 * steps run in a fixed order: stored rows, launch, network lost, backend stopped, offline state
 * awaited, then failing requests until the offline destination opens.
 */
package com.talnemex.smartphone.screens.offline

import com.talnemex.smartphone.screens.downloads.list.laidOut
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.allFragments
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import android.view.View
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.downloads.list.DownloadsFragment
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.downloads.list.loseNetwork
import com.talnemex.smartphone.screens.downloads.list.row
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With no network (a request failing) the app shows the offline screen; its primary action lists the downloads, a movie downloaded
 * earlier among them.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineScreenTest {

    @Test
    fun offlineScreenListsTheDownloads() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Both rows are stored before the launch, so they are already in the database when the
        // Downloads list reads it.
        runBlocking {
            RepositoryHolder.accessDb.downloadsDao().insertItem(
                DownloadsInfoEntity(itemId = "dl-movie-1", title = "Offline Movie", image = null, type = 2, state = DownloadInfo.State.COMPLETED, path = context.filesDir.path, progress = 100, size = 1024)
            )
            RepositoryHolder.accessDb.accessDao().upsertDownloadItems(listOf(
                AccessEntity(userId = "0", linkedToItemId = "dl-movie-1", allowed = true, reason = AccessItem.ReasonType.RENTED, expiresAt = null)
            ))
        }
        // The app starts online, so the later loseNetwork is what takes it offline.
        joinNetwork(ConnectivityManager.TYPE_WIFI)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }

        // No network and the service out of reach: a request fails, and the app shows the offline screen. It opens at
        // the first failure after the screen started to wait for one, so the request goes on failing until it does.
        loseNetwork()
        backend.stop()
        // Requests are fired only after OfflineModeManager reports offline.
        awaitValue { Unit.takeIf { OfflineModeManager.isOffline() } }
        awaitValue {
            // The request's failure is caught and dropped. Only the navigation it may cause is
            // checked, and the block repeats until the offline destination opens.
            runCatching { runBlocking { ApiSet.movies.movieDetails("dl-movie-1") } }
            activity.router.navController.currentDestination?.id?.takeIf { it == R.id.offline }
        }
        // The label is read from the app's resources, so the button is matched by the same string
        // the screen shows.
        val primary = activity.getString(R.string.primaryActionLabel)
        awaitValue { composeNodes(laidOut(activity.window.decorView)).firstOrNull { it.label == primary } }.click()

        // Only a DownloadsFragment whose view already exists is taken, because the row search
        // below needs that view.
        val downloads = awaitValue {
            allFragments(activity.supportFragmentManager.fragments).filterIsInstance<DownloadsFragment>().firstOrNull { it.view != null }
        }
        // The test ends when the stored movie's row appears in that list.
        awaitValue { row(downloads, "Offline Movie") }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        /**
         * Read through the rule, so it is always the stub backend that the class rule runs.
         */
        private val backend get() = stub.backend
    }
}
