package com.talnemex.smartphone.screens.contentDetails.movies

import android.graphics.Rect
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.StringResources
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.contrastIn
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.payments.contentPaymentOptions.ContentPaymentOptionsFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import res.Strings

/**
 * A movie card's link opens the movie details screen: its title, description, cast, extra videos and
 * recommendations show, its images that aren't served as placeholders; a signed-out viewer's favorite tap opens the
 * sign-in screen, drawn; a signed-in viewer's like reaches the backend and comes back as the screen's vote; with
 * purchases on in the config, a paid movie's page offers it at its rent plan's price, its words readable on the button;
 * a movie sold by a product and for rent opens the payment options, which back, by the key and by the bar's arrow,
 * leaves for the movie's page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MovieDetailsScreenTest {

    @Test
    fun movieCardOpensDetailsScreen() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
        val card = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["name"].asString == "The Matrix" }
        activity.router.navigateToDeeplink(card["deeplink"].asString)
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.navigation_movie_details } }

        val root = activity.window.decorView
        val description = awaitValue {
            (findView(root) { it.id == R.id.fullDescription } as TextView?)?.takeIf { it.text.contains("simulation") }
        }
        val fragment = FragmentManager.findFragment<MovieDetailsPageFragment>(description)
        awaitValue { (findView(root) { it.id == R.id.title } as TextView?)?.takeIf { it.text == "The Matrix" } }
        val extraVideos = findView(root) { it.id == R.id.extraVideosRecyclerView } as RecyclerView
        awaitValue { extraVideos.adapter?.itemCount?.takeIf { it == 2 } }
        // No images are served: the poster's band and the extra videos' images show their placeholder.
        awaitValue { (findView(root) { it.id == R.id.player_poster } as ImageView).drawable }
        awaitValue { activity.drawFrame(); extraVideos.getChildAt(0)?.findViewById<ImageView>(R.id.image)?.drawable }
        val recommendations = findView(root) { it.id == R.id.recommendationsRecyclerView } as RecyclerView
        awaitValue { recommendations.adapter?.itemCount?.takeIf { it == 1 } }
        // The cast row's host shows the state's actors (the cast comes by its own request, after the movie).
        assertTrue(findView(root) { it.id == R.id.composeFirst }!!.isAttachedToWindow)
        awaitValue {
            fragment.viewModel.stateHandler.content?.vodInfo?.castMembers?.actors?.map { it.fullName }
                ?.takeIf { it == listOf("Keanu Reeves", "Carrie-Anne Moss") }
        }

        // Signed out, the favorite switch (the actions row's icon with an empty description) asks to sign in: the
        // sign-in screen opens and draws, with the stub config's one social button.
        val favorite = awaitValue {
            activity.drawFrame()
            composeNodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
        }
        assertTrue(favorite.click())
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == R.id.signIn } }
        val vkButton = activity.getString(Strings.sign_in_vk)
        awaitValue { activity.drawFrame(); composeNodes(root).firstOrNull { it.label == vkButton } }

        // A signed-in viewer likes it.
        signIn()
        fragment.viewModel.voteContentHandler.toggleVoteUp()
        awaitValue { fragment.viewModel.voteContentHandler.vote.value?.takeIf { it } }
        assertTrue(backend.requests.any { it.startsWith("POST /v1/movies/${fragment.viewModel.content.id}/votes/up") })
        // The menu comes again with the profile, and the main screen starts over from its main page: links open after.
        awaitValue { activity.data.menuState.value?.takeIf { it.profileId != null && it.mainPageId == activity.router.navController.currentDestination?.id } }

        // A paid movie the viewer doesn't own offers itself at its rent plan's price.
        val price = backend.catalog.getAsJsonArray("rent_plans").map { it.asJsonObject }
            .first { it["id"].asString == "rent-reloaded-48h" }["phases"].asJsonArray[0].asJsonObject
            .getAsJsonObject("billing").getAsJsonObject("price")["formatted"].asString
        activity.router.navigateToDeeplink("talnemex://movies/matrix-reloaded")
        val buyText = activity.getString(StringResources.watchFor, price)
        val buy = awaitValue { activity.drawFrame(); composeNodes(root).firstOrNull { it.label == buyText } }
        // Its words read on the button's purple.
        assertTrue(activity.contrastIn(buy.boundsInWindow.toAndroidRect()) >= 4.5)
        // A movie sold by Cinema (its week's trial: "Watch for free") and for rent: its tap opens the payment options,
        // which back, by the key and by the bar's arrow, leaves for the movie's page.
        activity.router.navigateToDeeplink("talnemex://movies/matrix-revolutions")
        val freeText = activity.getString(StringResources.watchForFree)
        fun awaitDestination(id: Int) = awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == id } }
        val openOptions = {
            assertTrue(awaitValue { activity.drawFrame(); composeNodes(root).firstOrNull { it.label == freeText } }.click())
            awaitDestination(R.id.contentPaymentOptions)
        }
        openOptions()
        activity.onBackPressedDispatcher.onBackPressed()
        awaitDestination(R.id.navigation_movie_details)
        openOptions()
        awaitValue { activity.pageFragment<ContentPaymentOptionsFragment>()?.view?.let { v -> findView(v) { it is ImageButton && it.parent is Toolbar } } }.performClick()
        awaitDestination(R.id.navigation_movie_details)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            catalog.getAsJsonObject("client_configs").getAsJsonObject("generic").addProperty("purchases_enabled", true)
            // The Matrix Revolutions, which Cinema covers, is not owned and is rented as Reloaded is.
            catalog.getAsJsonArray("owned").remove(com.google.gson.JsonPrimitive("matrix-revolutions"))
            catalog.getAsJsonArray("rent_plans")[0].asJsonObject.getAsJsonArray("resource_ids").add("matrix-revolutions")
            this
        }
        private val backend get() = stub.backend
    }
}

/**
 * The movie page in the dark theme: the poster band fades into the page's dark colour, so a text scrolled into the
 * band's bottom reads on it.
 */
@Config(qualifiers = "+night")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MovieDetailsScreenNightTest {

    @Test
    fun textScrolledIntoThePosterBandReads() {
        val activity = startFromLauncher()
        val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
        activity.router.navigateToDeeplink("talnemex://movies/matrix")
        val root = activity.window.decorView
        val title = awaitValue { (findView(root) { it.id == R.id.title } as TextView?)?.takeIf { it.text == "The Matrix" } }
        val band = findView(root) { it.id == R.id.buttonBar }!!
        // The band has its gradient once the page's transition (to its poster) has ended.
        val motion = findView(root) { it is MotionLayout } as MotionLayout
        awaitValue { activity.drawFrame(); motion.takeIf { it.progress == 1f } }
        // The title's middle scrolled onto the band's last rows, those that have faded into the page's colour.
        val (bandRect, titleRect) = Rect() to Rect()
        band.getGlobalVisibleRect(bandRect)
        title.getGlobalVisibleRect(titleRect)
        findView(root) { it.id == R.id.scrollView }!!.scrollBy(0, titleRect.centerY() - bandRect.bottom + 4)
        assertTrue(activity.contrastIn(Rect(titleRect.left, bandRect.bottom - 8, titleRect.right, bandRect.bottom)) >= 4.5)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
