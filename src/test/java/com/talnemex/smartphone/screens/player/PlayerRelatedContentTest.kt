package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.related.RelatedContentState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.player.states.RelatedContentPlaylist
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.player.fullscreen.FullScreenPlayerViewModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.talnemex.smartphone.R

/**
 * Job 1, the related movies: while a movie plays, the player lists the movie's recommendations from the stub
 * backend (the catalog's other movies) under its related movies title, and they are the playlist that next moves
 * through.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerRelatedContentTest {

    @Test
    fun aPlayingMovieListsItsRelatedMovies() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("matrix")))
        )
        val model = ViewModelProvider(activity)[FullScreenPlayerViewModel::class.java]

        val related = awaitValue { model.stateFlow.value.relatedContentState as? RelatedContentState.Content }
        assertEquals(activity.getString(R.string.related_movies), related.title)
        val ids = related.items.map { it.cardInfo.resourceId }
        assertEquals("movies-matrix-reloaded", ids.first())
        // The list is the playlist that the player's next moves through.
        val playlist = awaitValue { PlayerController.playerStateFlow.value.relatedContentPlaylist.takeIf { it.playlist.map { item -> item.id } == ids } }
        // Saved through Java serialization, the playlist comes back with its items.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(playlist) } }.toByteArray()
        assertEquals(playlist.playlist, (ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as RelatedContentPlaylist).playlist)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
