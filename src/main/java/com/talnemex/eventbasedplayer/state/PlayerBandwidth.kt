/*
 * Turns the player's track list into display entries for choosing a bandwidth. createBandwidths
 * keeps only video tracks, marks the track whose bitrate equals the current bitrate as active and
 * the track matching the requested bandwidth as selected, and gives each entry a short resolution
 * label derived from its name. The result is an immutable list in track order, with one entry per
 * video track.
 */
package com.talnemex.eventbasedplayer.state

import android.text.TextUtils
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import kotlin.math.abs
import kotlinx.collections.immutable.toImmutableList

class PlayerBandwidth(
    val name: String,
    val shortName: String,
    val bitrate: Int,
    val isAudioOnly: Boolean,
    val isAuto: Boolean,
    val isActive: Boolean,
    val isSelected: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerBandwidth) return false

        if (name != other.name) return false
        if (shortName != other.shortName) return false
        if (bitrate != other.bitrate) return false
        if (isAudioOnly != other.isAudioOnly) return false
        if (isAuto != other.isAuto) return false
        if (isActive != other.isActive) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + shortName.hashCode()
        result = 31 * result + bitrate
        result = 31 * result + isAudioOnly.hashCode()
        result = 31 * result + isAuto.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerBandwidth(name=$name, shortName=$shortName, bitrate=$bitrate, isAudioOnly=$isAudioOnly, isAuto=$isAuto, active=$isActive, selected=$isSelected)"
    }


    companion object BandwidthFactory {

        /**
         * True for a non-empty string that starts with a digit and is longer than four characters,
         * e.g. "2160p" (five characters) but not "480p" (four).
         */
        private fun isUhd(displaySize: String) = !TextUtils.isEmpty(displaySize) &&
                Character.isDigit(displaySize[0]) &&
                displaySize.length > 4

        /**
         * The exact 1080p and 720p names are checked before isUhd, since "1080p" would otherwise
         * pass isUhd; any other name that fails isUhd, including an empty one, becomes SD.
         */
        private fun toResolutionLabel(displaySize: String): String {
            return when {
                displaySize == "1080p" -> "1080"
                displaySize == "720p" -> "720"
                isUhd(displaySize) -> "UHD"
                else -> "SD"
            }
        }

        fun createBandwidths(trackInfos: List<PlayerTrackInfo>, videoBandwidth: Int, bitrate: Int): kotlinx.collections.immutable.ImmutableList<PlayerBandwidth> {
            val videoOnlySteams = trackInfos.filter { it.isVideoTrack }
            // Only an exact bitrate match makes a track active; with no match activeBandwidth is
            // null and no entry is flagged active.
            val activeBandwidth = videoOnlySteams.find { it.bitrate == bitrate }
            // A nonzero request picks the track with the smallest bitrate distance, the first one
            // on ties; e.g. tracks 500000, 1500000 and 3000000 with a request of 2000000 give
            // distances 1500000, 500000 and 1000000, so 1500000 is selected. With no tracks
            // nothing is selected.
            val selectedBandwidth = when (videoBandwidth) {
                // 0 requests automatic bandwidth selection
                0 -> videoOnlySteams.find { it.isAuto }
                    ?: activeBandwidth

                else -> videoOnlySteams.minByOrNull { abs(it.bitrate - videoBandwidth) }
            }

            // The flags compare by bitrate, not by identity, so several tracks sharing one bitrate
            // are all flagged together.
            return videoOnlySteams.map { bandwidth ->
                PlayerBandwidth(
                    isSelected = selectedBandwidth?.bitrate == bandwidth.bitrate,
                    isActive = activeBandwidth?.bitrate == bandwidth.bitrate,
                    name = bandwidth.name,
                    shortName = toResolutionLabel(bandwidth.name),
                    bitrate = bandwidth.bitrate,
                    isAudioOnly = bandwidth.isAudioOnly,
                    isAuto = bandwidth.isAuto
                )
            }.toImmutableList()
        }
    }

}
