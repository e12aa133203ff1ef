package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.screens.downloads.list.findFragment
import com.talnemex.smartphone.screens.downloads.list.laidOut
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.View
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.semantics.SemanticsActions
import com.talnemex.common.ManagerHolder
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.contrastIn
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.downloads.list.joinNetwork
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadQualitySetting
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * A series' page opens its download screen from its seasons row; the screen lists its season's episodes with their
 * download states; downloading the season asks for a quality the first time, then queues every episode that has no
 * download yet; a downloading episode's delete asks to confirm in words that read on the dialog.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class DownloadSeriesTest {

    @Test
    fun seasonDownloadQueuesItsEpisodes() {
        val (activity, fragment) = openDownloadScreen()
        val viewModel = fragment.viewModel
        @Suppress("UNCHECKED_CAST")
        val state = viewModel.screenState as StateFlow<DownloadSeriesScreenState?>

        val season = awaitValue { laidOut(fragment.requireView()); state.value?.seasons?.singleOrNull()?.takeIf { it.episodes.size == 2 } }
        assertEquals("Downloadable Series", state.value!!.title)
        assertEquals(listOf("First Download", "Second Download"), season.episodes.map { it.episode.name })
        assertTrue(season.hasEpisodesToDownload && season.episodes.all { it.downloadInfo == null })
        // Each episode's card shows its title, laid out with a width.
        for (episode in season.episodes) {
            awaitValue {
                activity.drawFrame()
                composeNodes(fragment.requireView()).firstOrNull { it.label == episode.episode.name && it.boundsInRoot.width > 0f }
            }
        }
        // No quality chosen yet: the season's download opens the quality sheet; the choice queues the season.
        viewModel.onDownloadSeasonClick(season)
        val sheet = awaitValue { laidOut(fragment.requireView()); state.value?.overlay as? DownloadSeriesOverlay.ActionsList }
        sheet.bottomBar.actions.first { it.text == activity.getString(DownloadQuality.SD.titleRes) }.onClick()
        assertEquals(DownloadQuality.SD, DownloadQualitySetting.value)

        awaitValue { runBlocking { ManagerHolder.downloadsManager.getEpisodes("dl-series-2") }.takeIf { it.size == 2 } }
        val downloading = awaitValue {
            laidOut(fragment.requireView())
            state.value?.seasons?.single()?.takeIf { s -> s.episodes.all { it.downloadInfo != null } }
        }
        assertEquals(false, downloading.hasEpisodesToDownload)
        assertEquals(null, state.value!!.overlay)
        assertEquals(
            setOf("dl-series-2-s1e1", "dl-series-2-s1e2"),
            runBlocking { ManagerHolder.downloadsManager.getEpisodes("dl-series-2") }.map { it.id }.toSet()
        )

        // A downloading episode's card opens its options; their Delete asks to confirm, its words read on the panel.
        val episode = downloading.episodes.first().episode.name
        activity.drawFrame()
        composeNodes(fragment.requireView()).first { it.label == episode }.click()
        val delete = activity.getString(R.string.ugc_delete_video_title)
        awaitValue { activity.drawFrame(); composeNodes(fragment.requireView()).firstOrNull { it.label == delete && it.click() } }
        val message = activity.getString(R.string.ugc_delete_video_message, episode)
        val dialog = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        val words = awaitValue { composeNodes(dialog).firstOrNull { it.label == message } }
        assertTrue(activity.contrastIn(words.boundsInWindow.toAndroidRect(), dialog) >= 4.5)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}

/** The series' download screen in the dark theme: the season's download button's words read on it, its icon shows on it. */
@Config(qualifiers = "+night")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class DownloadSeriesNightTest {

    @Test
    fun seasonButtonWordsAndIconShowInTheDarkTheme() {
        val (activity, fragment) = openDownloadScreen()
        val season = activity.getString(R.string.season_fab_title, 1)
        // The season's download button, its words readable on it in the dark theme, the screen laid out in its window again.
        fragment.requireView().requestLayout()
        val fabWords = awaitValue {
            activity.drawFrame()
            composeNodes(fragment.requireView()).firstOrNull { it.label == season && it.boundsInWindow.bottom in 1f..activity.window.decorView.height.toFloat() }
        }
        assertTrue(activity.contrastIn(fabWords.boundsInWindow.toAndroidRect()) >= 4.5)
        // Its icon, left of the words in their row on the button (the button: the words' clickable ancestor).
        val fab = generateSequence(fabWords) { it.parent }.first { SemanticsActions.OnClick in it.config }.boundsInWindow
        val words = fabWords.boundsInWindow
        assertTrue(activity.contrastIn(Rect(fab.left.toInt(), words.top.toInt(), words.left.toInt(), words.bottom.toInt())) >= 3.0)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}

/** Signed in, the series' page from its link; its seasons row opens the series' download screen, drawn. */
private fun openDownloadScreen(): Pair<MainActivity, DownloadSeriesFragment> {
    joinNetwork(ConnectivityManager.TYPE_WIFI)
    val activity = startFromLauncher()
    signIn()
    awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    // The series' page, from its link (it stores its episodes' access rights); its seasons row opens the series'
    // download screen, drawn. Opened again if the main page, loaded after the sign-in, took its place.
    val seasons = activity.getString(R.string.seasons)
    return activity to awaitValue {
        activity.drawFrame()
        activity.pageFragment<DownloadSeriesFragment>()?.takeIf { it.view != null } ?: null.also {
            if (activity.router.navController.currentDestination?.id != R.id.navigation_series_details) {
                activity.router.navigateToDeeplink("talnemex://series/downloadable-series")
            } else {
                val seasonBlock = findView(activity.window.decorView) { it.id == R.id.seasonBlock }
                seasonBlock?.let { composeNodes(laidOut(it)).firstOrNull { node -> node.label == seasons }?.click() }
            }
        }
    }
}
