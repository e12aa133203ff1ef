/*
 * Checks a person page reached from a movie's cast. The test signs in through the API rather than
 * the UI, then collects the movie details flow on an IO coroutine until the cast holds the wanted
 * actor. It stops that collection and opens the actor's card through the router. It then reads the
 * person list's adapter items by reflection and finds the description among the Compose nodes.
 */
package com.talnemex.smartphone.screens.persons

import android.app.Application
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.actors.BlockPersonCards
import com.talnemex.common.content.actors.PersonItem
import com.talnemex.common.content.base.Person
import com.talnemex.common.content.movies.MovieDetailsScreenState
import com.talnemex.common.content.movies.ObserveMovieDetails
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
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
 * A movie's cast member, opened as the actors row opens it (the router, with the member's card): the person page
 * shows the person with their description and, as a block, the cards of what they are cast in (for a signed-in
 * viewer's profile). The movie's crew (its director) comes beside its cast.
 */
@RunWith(RobolectricTestRunner::class)
class PersonPageTest {

    @Test
    fun castMemberOpensPersonPageWithFilmography() {
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        // The page's card blocks load for the viewer's profile: a signed-in viewer.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The token comes straight from the auth API with the app's own client id and secret
        // strings and is set on UserInfo, so no sign-in screen is involved.
        UserInfo.tokenInstance = runBlocking {
            ApiSet.auth.signInByPassword(
                app.getString(StringResources.clientId), app.getString(StringResources.clientSecret),
                "viewer@example.com", "viewer-password"
            )
        }.accessToken
        // Loads the current profile before the movie details are observed.
        runBlocking { RepositoryHolder.userRepository.currentProfile() }
        // Written on the IO thread by the collector and read on the test thread by awaitValue.
        val latest = AtomicReference<MovieDetailsScreenState>()
        // Launched in GlobalScope, so the job outlives nothing only because it is cancelled below
        // once the actor is found.
        val job = GlobalScope.launch(Dispatchers.IO) {
            KTP.openRootScope().getInstance(ObserveMovieDetails::class.java)("matrix", null).collect { latest.set(it) }
        }
        // Polls until the latest state's cast holds an actor with that full name and returns that
        // actor.
        val reeves = awaitValue {
            latest.get()?.vodInfo?.castMembers?.actors?.firstOrNull { it.fullName == "Keanu Reeves" }
        }
        // Stops the collection; the last state stays in latest and is read for the crew below.
        job.cancel()
        // The crew beside the cast: the director, by the role's key.
        assertEquals(listOf("Lana Wachowski"), latest.get().vodInfo.castMembers!!.getWithRole(Person.Role.DIRECTOR))

        activity.router.navigateToCardItem(reeves.cardItem)
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.personFragment } }
        val list = awaitValue {
            // Several views may carry R.id.list, so the person list is told apart by its direct
            // parent being pageStateView.
            findView(activity.window.decorView) { it.id == R.id.list && it.parent?.let { p -> (p as? android.view.View)?.id == R.id.pageStateView } == true }
                as RecyclerView?
        }
        // findFragment throws when the view belongs to no fragment, so this also confirms the list
        // sits inside a fragment.
        assertTrue(FragmentManager.findFragment<PersonFragment>(list) is PersonFragment)
        // Polls until the filmography block has arrived, since the header item can show before it.
        val items = awaitValue { itemsOf(list).takeIf { it.any { item -> item is BlockPersonCards } } }
        assertEquals("Keanu Reeves", (items.first() as PersonItem).name)
        // Card titles from every filmography block, flattened into one list that is printed if the
        // check fails.
        val titles = items.filterIsInstance<BlockPersonCards>().flatMap { it.items }.map { it.cardInfo.title }
        assertTrue(titles.toString(), titles.containsAll(listOf("The Matrix", "The Matrix Reloaded")))
        // The person's HTML description shows as its text.
        awaitValue {
            // Drawing lays out the Compose content; a failed draw is ignored so the nodes are
            // still searched.
            runCatching { activity.drawFrame() }
            composeNodes(activity.window.decorView).firstOrNull { it.label == "Actor, born in Beirut, raised in Toronto." }
        }
    }

    /**
     * Reads DiffAdapter's private items field by reflection; for a missing adapter or one of
     * another type it returns an empty list, so awaitValue keeps polling.
     */
    @Suppress("UNCHECKED_CAST")
    private fun itemsOf(list: RecyclerView): List<Any> = (list.adapter as? DiffAdapter)?.let { adapter ->
        DiffAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }.get(adapter) as List<Any>
    }.orEmpty()

    companion object {
        // One stub backend for the whole class, started and stopped around all its tests.
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
