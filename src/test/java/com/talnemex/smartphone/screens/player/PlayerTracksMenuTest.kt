package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.widget.TextView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.findView
import androidx.test.core.app.ApplicationProvider
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import resources.StringRes

/**
 * Job 1, the track menus: a movie whose stream has two audio and two subtitle languages; the player's options,
 * opened by taps on its controls, offer the language and subtitle choosers, which list the stream's tracks (the
 * subtitles after their off entry) and mark the one chosen; the German audio chosen is what the audio output gets,
 * and the Russian subtitles chosen show their cues over the video.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerTracksMenuTest {

    @Test
    fun theMenusListTheStreamsTracksAndAChoiceTakesEffect() {
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-languages")))
        )
        awaitValue { tracks()?.takeIf { it.audioLanguages.size == 2 } }
        // The stub's audio samples are their track's number: 1 English, 2 German.
        val playing = AtomicInteger()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> playing.set(data.first().toInt()) }
        awaitValue { playing.get().takeIf { it == 1 } }
        val english = Locale("en").displayLanguage
        assertEquals(listOf(english, Locale("de").displayLanguage), activity.chooseOption(activity.getString(StringRes.language), Locale("de").displayLanguage))
        awaitValue { tracks()?.audioLanguages?.singleOrNull { it.isActive }?.takeIf { it.code == "de" } }
        awaitValue { playing.get().takeIf { it == 2 } }

        assertEquals(listOf("Off", english, Locale("ru").displayLanguage), activity.chooseOption(activity.getString(StringRes.subtitles), Locale("ru").displayLanguage))
        // The cue over the video.
        awaitValue {
            activity.drawPlayer()
            (findView(activity.window.decorView) { it.id == R.id.timedText && it.isShown } as TextView?)?.takeIf { it.text.startsWith("rus ") }
        }
    }

    private fun tracks() = PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.tracksInfo

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
