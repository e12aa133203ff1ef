package com.talnemex.smartphone.screens.player

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import androidx.media3.common.MimeTypes
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.player.holders.QualityBottomBarHolder
import com.talnemex.smartphone.screens.blocks.contrastIn
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import resources.LayoutIds
import resources.StringRes

/**
 * Job 1, the quality menu: a movie whose stream has a 720p and a 360p rendition; the player's options, opened by
 * taps on its controls, offer the quality chooser, which lists them beside Auto; Auto decodes the 720p one, and
 * 360p chosen (marked in the list) is what the decoder then gets; the options' icons and the sheet's checked radio show on it.
 * A quality sheet with only the Auto option binds with an empty bar.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PlayerQualityMenuTest {

    @Test
    fun theQualityMenuListsTheRenditionsAndAChoiceTakesEffect() {
        // A decoder of the stream's MPEG-4 video, which the test host lacks; the stub's frames hold their track's
        // number: 1 the 360p rendition, 2 the 720p one.
        val decoding = AtomicInteger()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("stand-in.mp4v.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createVideoFormat(MimeTypes.VIDEO_MP4V, 1920, 1080))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.MPEG4ProfileSimple
                        level = MediaCodecInfo.CodecProfileLevel.MPEG4Level6
                    }))
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .build()
            ).build()
        )
        ShadowMediaCodec.addDecoder("stand-in.mp4v.decoder", ShadowMediaCodec.CodecConfig(1024, 1024) { input, output ->
            if (input.hasRemaining()) decoding.set(input.get(input.position()).toInt())
            output.put(input)
        })
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = startFromLauncher()
        awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
        activity.router.setPlayerOverlay(
            PlayerOverlayArguments(PlayerInitialContent.ByContentIdentity(ContentIdentity.movie("movies-qualities")))
        )
        awaitValue { decoding.get().takeIf { it == 2 } }
        // Auto and the two renditions, once the player knows the tracks.
        awaitValue { PlayerController.playerStateFlow.value.asPlaybackState()?.playback?.tracksInfo?.bandwidths?.takeIf { it.size == 3 } }

        assertEquals(listOf("720p", "360p"), activity.chooseOption(activity.getString(StringRes.quality), "360p"))
        awaitValue { decoding.get().takeIf { it == 1 } }
        // The sheet again: each option's icon shows on it; the checked radio shows on it, apart from the unchecked ones' empty ring.
        activity.playerControl(R.id.options_icon).performClick()
        val options = sheetRow(activity.getString(StringRes.quality)).parent as RecyclerView
        for (icon in (0 until options.childCount).map { findView(options.getChildAt(it)) { v -> v is ImageView }!! }) {
            assertTrue(activity.contrastIn(Rect().also { icon.getGlobalVisibleRect(it) }, icon.rootView) >= 3.0)
        }
        sheetRow(activity.getString(StringRes.quality)).performClick()
        val radio = findView(sheetRow("360p", choice = true)) { it is RadioButton }!!
        assertTrue(activity.contrastIn(Rect().also { radio.getGlobalVisibleRect(it) }, radio.rootView) >= 3.0)
    }

    @Test
    fun aQualitySheetWithOnlyAutoBinds() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme)
        val sheet = LayoutInflater.from(context).inflate(LayoutIds.bottom_bar, null)
        val auto = ListItem.CheckedItem("Auto", {}, true)
        QualityBottomBarHolder(sheet).bind(PlaybackOptionsState.QualityOptionsList(emptyList(), null, auto))
        assertEquals(0, sheet.findViewById<ProgressBar>(R.id.listProgress)!!.progress)
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
