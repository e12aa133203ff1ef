package com.talnemex.common.content.movies

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.StringResources
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.votes.VoteItem
import com.talnemex.common.utils.BlockFlow
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/**
 * A movie's details as its card's deeplink names it, after MainActivity has started: the details use case of the
 * app's scope loads the movie, its cast, its recommendations and its extra videos from the stub backend; a
 * signed-in viewer's like and dislike reach the backend and come back as the movie's vote.
 */
@RunWith(RobolectricTestRunner::class)
class MovieDetailsTest {

    @Test
    fun movieCardOpensTitleDescriptionCastRecommendationsAndExtraVideosAndTakesVotes() {
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        val card = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["name"].asString == "The Matrix" }
        val movieId = Uri.parse(card["deeplink"].asString).lastPathSegment!!

        val latest = AtomicReference<MovieDetailsScreenState>()
        val job = GlobalScope.launch(Dispatchers.IO) {
            KTP.openRootScope().getInstance(ObserveMovieDetails::class.java)(movieId, null).collect { latest.set(it) }
        }
        val state = awaitValue {
            latest.get()?.takeIf {
                it.vodInfo.castMembers?.actors?.isNotEmpty() == true &&
                    it.recommendationBlock is BlockFlow.Content && it.vodExtraInfo.extraVideos is BlockFlow.Content
            }
        }
        job.cancel()

        assertEquals("The Matrix", state.vodInfo.name)
        assertTrue(state.vodInfo.descriptionHtml.contains("simulation"))
        // Actors in the backend's position order.
        assertEquals(listOf("Keanu Reeves", "Carrie-Anne Moss"), state.vodInfo.castMembers!!.actors.map { it.fullName })
        val recommendations = (state.recommendationBlock as BlockFlow.Content).value
        // The catalog's other movies, without this one.
        val recommended = recommendations.items.map { it.cardInfo.title }
        assertTrue(recommended.toString(), "The Matrix Reloaded" in recommended && "The Matrix" !in recommended)
        // Its full list opens this movie's recommendations.
        assertEquals(CardsType.ContentRecommendations(ContentIdentity.movie(movieId)), recommendations.listInfo.cardsType)
        val extraVideos = (state.vodExtraInfo.extraVideos as BlockFlow.Content).value
        assertEquals(listOf("The Matrix: trailer", "The Matrix: making of"), extraVideos.map { it.name })

        // Like, then dislike, as a signed-in viewer.
        val app = ApplicationProvider.getApplicationContext<Application>()
        UserInfo.tokenInstance = runBlocking {
            ApiSet.auth.signInByPassword(
                app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
                "viewer@example.com", "viewer-password"
            )
        }.accessToken
        // The sign-in's profile loaded: its profile change re-reads the votes, which would race with the ones below.
        awaitValue { UserInfo.profile }
        val votes = KTP.openRootScope().getInstance(MoviesVotesManager::class.java)
        val movie = state.vodInfo.id
        val vote = AtomicReference<VoteItem?>()
        val voteJob = GlobalScope.launch(Dispatchers.IO) { votes.observeVoteById(movie).collect { vote.set(it) } }
        awaitValue { vote.get()?.takeIf { it == VoteItem.NONE } }
        runBlocking { votes.toggleVoteUp(movie) }
        awaitValue { vote.get()?.takeIf { it == VoteItem.UP } }
        runBlocking { votes.toggleVoteDown(movie) }
        awaitValue { vote.get()?.takeIf { it == VoteItem.DOWN } }
        voteJob.cancel()
        assertTrue(backend.requests.any { it.startsWith("POST /v1/movies/$movie/votes/up") })
        assertTrue(backend.requests.any { it.startsWith("POST /v1/movies/$movie/votes/down") })
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
