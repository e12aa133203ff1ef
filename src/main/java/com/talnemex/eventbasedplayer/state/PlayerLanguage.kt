/*
 * Describes one audio or subtitle track by its id, name, language code and whether it is active,
 * and builds lists of them from PlayerTrackInfo. The Factory methods keep only tracks whose
 * trackType equals the number passed in and map each match. A null name or language becomes an
 * empty string, and an empty language then counts as undetermined.
 */
package com.talnemex.eventbasedplayer.state

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

class PlayerLanguage(
    val id: Int,
    val trackName: String,
    val isActive: Boolean,
    val type: Type,
    val code: String
) {
    /**
     * True for an empty or whitespace-only code or the literal "und"; e.g. a track whose language
     * was null gets code "" and is undetermined.
     */
    val isUndetermined = code.isBlank() || code == "und"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PlayerLanguage) return false

        if (id != other.id) return false
        if (trackName != other.trackName) return false
        if (isActive != other.isActive) return false
        if (type != other.type) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + trackName.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerLanguage(id=$id, trackName=$trackName, active=$isActive, type=$type, code=$code)"
    }

    companion object Factory {
        fun audioLanguages(infos: List<PlayerTrackInfo>): ImmutableList<PlayerLanguage> {
            return buildLanguages(infos, 2, Type.AUDIO)
        }

        fun subtitleLanguages(infos: List<PlayerTrackInfo>): ImmutableList<PlayerLanguage> {
            return buildLanguages(infos, 3, Type.SUBTITLES)
        }

        private fun buildLanguages(list: List<PlayerTrackInfo>, trackType: Int, type: Type): ImmutableList<PlayerLanguage> {
            // Keeps input order; a list with no track of this trackType yields an empty list.
            return list.filter { it.trackType == trackType }
                .map {
                    PlayerLanguage(
                        id = it.id,
                        trackName = it.name ?: "",
                        isActive = it.isPlayback,
                        type = type,
                        code = it.language ?: ""
                    )
                }
                .toImmutableList()
        }
    }

    enum class Type {
        AUDIO,
        SUBTITLES;
    }
}
