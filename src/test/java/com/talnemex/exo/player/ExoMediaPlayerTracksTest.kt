/*
 * Feeds hand-built Media3 track groups straight into ExoMediaPlayer's onTracksChanged, with no
 * stream, then reads playerTrackInfo and passes it to PlayerBandwidth and PlayerLanguage to build
 * the menu entries. setHeader then chooses an audio and a subtitle language, and a second read of
 * playerTrackInfo shows which entries are active. The other test checks isPlaying after start and
 * pause alone. Each test releases its player at the end.
 */
package com.talnemex.exo.player

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The track selection mapping under the quality, audio and subtitle menus: the stream's supported tracks become
 * the menus' entries (an automatic quality, one audio entry per language with repeats numbered, subtitles with
 * a "Disable" entry first), and choosing an audio language marks it as the one playing; isPlaying follows start
 * and pause.
 */
@RunWith(RobolectricTestRunner::class)
class ExoMediaPlayerTracksTest {

    /**
     * Every format in a group gets the same support flag; false means the group is not adaptive,
     * and the all-false BooleanArray marks no track selected.
     */
    private fun group(vararg formats: Format, supported: Boolean = true) = Tracks.Group(
        TrackGroup(*formats),
        false,
        IntArray(formats.size) { if (supported) C.FORMAT_HANDLED else C.FORMAT_UNSUPPORTED_SUBTYPE },
        BooleanArray(formats.size)
    )

    /**
     * Only mime type, size and peak bitrate are set; the quality assertion compares the peak
     * bitrate.
     */
    private fun video(width: Int, height: Int, bitrate: Int) = Format.Builder()
        .setSampleMimeType(MimeTypes.VIDEO_H264).setWidth(width).setHeight(height).setPeakBitrate(bitrate).build()

    /**
     * The 128 kbps default lets a second German group at 64 kbps differ only by bitrate.
     */
    private fun audio(language: String, bitrate: Int = 128_000) = Format.Builder()
        .setSampleMimeType(MimeTypes.AUDIO_AAC).setLanguage(language).setPeakBitrate(bitrate).build()

    private fun text(language: String) = Format.Builder()
        .setSampleMimeType(MimeTypes.TEXT_VTT).setLanguage(language).build()

    @Test
    fun tracksMapToMenuEntriesAndTheChosenLanguagePlays() {
        val player = ExoMediaPlayer()
        // Worked case: two of the three videos share 1280x720, so only 5,000,000 and 2,500,000
        // stay after the automatic 0; French is unsupported and drops out, leaving en, de and
        // de#2; the two English subtitle groups give a single en after the leading "und" entry.
        player.onTracksChanged(
            Tracks(
                listOf(
                    group(video(1920, 1080, 5_000_000), video(1280, 720, 2_500_000), video(1280, 720, 2_000_000)),
                    group(audio("en")),
                    group(audio("de")),
                    group(audio("de", 64_000)),
                    group(audio("fr"), supported = false),
                    group(text("en")),
                    group(text("en")),
                    group(text("ru")),
                )
            )
        )
        val tracks = player.playerTrackInfo.toList()

        val qualities = PlayerBandwidth.createBandwidths(tracks, 0, 0)
        // The automatic entry, then one entry per resolution, highest bitrate first.
        assertEquals(listOf(0, 5_000_000, 2_500_000), qualities.filter { !it.isAudioOnly }.map { it.bitrate })
        // Before any choice, the automatic entry comes first and is the selected one.
        assertEquals(true, qualities.first().isAuto && qualities.first().isSelected)

        val audio = PlayerLanguage.audioLanguages(tracks)
        assertEquals(listOf("en", "de", "de#2"), audio.map { it.code })
        val subtitles = PlayerLanguage.subtitleLanguages(tracks)
        assertEquals(listOf("und", "en", "ru"), subtitles.map { it.code })

        // Only the first German track and Russian become active; de#2 stays inactive.
        player.setHeader("de", "ru")
        val chosen = player.playerTrackInfo.toList()
        assertEquals(listOf("de"), PlayerLanguage.audioLanguages(chosen).filter { it.isActive }.map { it.code })
        assertEquals(listOf("ru"), PlayerLanguage.subtitleLanguages(chosen).filter { it.isActive }.map { it.code })
        player.release()
    }

    @Test
    fun isPlayingFollowsStartAndPause() {
        // A fresh player with no tracks, so isPlaying depends only on start and pause.
        val player = ExoMediaPlayer()
        player.start()
        assertEquals(true, player.isPlaying)
        player.pause()
        assertEquals(false, player.isPlaying)
        player.release()
    }
}
