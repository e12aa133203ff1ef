/*
 * Groups the available bandwidths with the audio and subtitle languages, and derives flags from
 * the bandwidth list. Equality and hash use only the three lists. The lazy flags are computed
 * once, on first read.
 */
package com.talnemex.eventbasedplayer.state

import kotlinx.collections.immutable.ImmutableList

class TracksInfo(
    val bandwidths: ImmutableList<PlayerBandwidth>,
    val audioLanguages: ImmutableList<PlayerLanguage>,
    val subtitlesLanguages: ImmutableList<PlayerLanguage>
) {
    /**
     * Each flag looks only at the first matching bandwidth and is false when none matches; e.g. an
     * empty bandwidth list gives false for all three.
     */
    val isAudioOnlyActive by lazy { bandwidths.find { it.isActive }?.isAudioOnly == true }
    val isAudioOnlySelected by lazy { bandwidths.find { it.isSelected }?.isAudioOnly == true }
    val autoSelected: Boolean by lazy { bandwidths.find { it.isSelected }?.isAuto == true }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TracksInfo) return false

        if (bandwidths != other.bandwidths) return false
        if (audioLanguages != other.audioLanguages) return false
        if (subtitlesLanguages != other.subtitlesLanguages) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bandwidths.hashCode()
        result = 31 * result + audioLanguages.hashCode()
        result = 31 * result + subtitlesLanguages.hashCode()
        return result
    }

    override fun toString(): String {
        return "TracksInfo(bandwidths=$bandwidths, audioLanguages=$audioLanguages, subtitlesLanguages=$subtitlesLanguages)"
    }
}
