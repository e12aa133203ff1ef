/*
 * Starts MainActivity from the launcher against the stub backend and waits until the menu has
 * pages. It then takes the series and audio show details use cases from the root Toothpick scope
 * and collects each one's flow on Dispatchers.IO into an AtomicReference. awaitValue polls that
 * reference until a state meets the test's condition, and then the collecting job is cancelled.
 * The series id is the last path segment of the catalog card's deeplink, so the test follows
 * whatever id the stub catalog gives that card.
 */
package com.talnemex.common.content.series

import android.net.Uri
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.audioshow.ObserveAudioshowDetails
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/**
 * A series as its card's deeplink names it, after MainActivity has started: the details use case of the app's
 * scope gives its seasons, each with its own episodes; an audio show's details give its parts in order.
 */
@RunWith(RobolectricTestRunner::class)
class SeriesDetailsTest {

    @Test
    fun seriesCardGivesSeasonsWithTheirEpisodesAndAudioShowItsParts() {
        val activity = startFromLauncher()
        // Startup must reach a menu with pages before the details use cases are looked up in the
        // root scope.
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        val card = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["name"].asString == "The Long Road" }
        val seriesId = Uri.parse(card["deeplink"].asString).lastPathSegment!!

        // An AtomicReference is used because the flow is collected on an IO thread while
        // awaitValue reads it from the test thread.
        val latest = AtomicReference<SeriesDetailsScreenState>()
        val job = GlobalScope.launch(Dispatchers.IO) {
            KTP.openRootScope().getInstance(ObserveSeriesDetails::class.java)(ContentIdentity.series(seriesId), null)
                .collect { latest.set(it) }
        }
        val series = awaitValue {
            // The wait lasts until every season has episodes, not merely until seasons appear, so
            // the assertions below never see a season without its list.
            latest.get()?.item?.takeIf { item -> item.seasons.isNotEmpty() && item.seasons.all { it.episodes.isNotEmpty() } }
        }
        // The collection runs in GlobalScope, which does not end with the test, so it has to be
        // cancelled here.
        job.cancel()

        assertEquals("The Long Road", series.info.name)
        // The seasons come in number order, so index 0 below is season 1 and index 1 is season 2.
        assertEquals(listOf(1, 2), series.seasons.map { it.number })
        // Choosing a season shows that season's episodes.
        assertEquals(
            listOf("Season 1, episode 1", "Season 1, episode 2", "Season 1, episode 3"),
            series.seasons[0].episodes.map { it.episode.name }
        )
        assertEquals(listOf("Season 2, episode 1", "Season 2, episode 2"), series.seasons[1].episodes.map { it.episode.name })

        val show = AtomicReference<AudioshowDetailsScreenState>()
        val showJob = GlobalScope.launch(Dispatchers.IO) {
            KTP.openRootScope().getInstance(ObserveAudioshowDetails::class.java)(ContentIdentity.audioshow("night-tales"))
                .collect { show.set(it) }
        }
        // awaitValue returns the non-empty parts list itself, which the last assertion uses.
        val parts = awaitValue { show.get()?.item?.parts?.takeIf { it.isNotEmpty() } }
        showJob.cancel()
        // After cancel, the reference still holds the last state collected, which is at least the
        // one whose parts were awaited.
        assertEquals("Night Tales", show.get().vodInfo.name)
        assertEquals(listOf("Part 1", "Part 2", "Part 3"), parts.map { it.partName })
    }

    companion object {
        /**
         * As a ClassRule, one stub backend serves every test in the class; backend is shorthand
         * for it.
         */
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
