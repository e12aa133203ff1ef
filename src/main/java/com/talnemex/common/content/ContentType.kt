/*
 * Lists content kinds, each with the key it supplies through KeyProvider, and parcels itself by
 * enum name. castFromString first looks for an exact key match, then tries the singular aliases,
 * and returns null for anything else.
 */
package com.talnemex.common.content

import android.os.Parcel
import android.os.Parcelable
import app.security.KeyProvider

@Suppress("ktlint")
enum class ContentType(override val key: String) : KeyProvider, Parcelable {
    CHANNELS("channels"),
    MOVIES("movies"),
    SERIES("series"),
    SEASONS("seasons"),
    EPISODES("episodes"),
    AUDIOSHOWS("audio_shows"),
    RADIO_STATIONS("radio_stations"),
    PROGRAM_EVENTS("program_events"),
    ACTORS("actors"),
    NEWS("news"),
    MATCH("match"),
    HIGHLIGHT("competitions/highlights"),
    TRAILER("extra_videos"),
    PAGES("pages"),
    SMALL_BANNER("small_banner"),
    AUDIOSHOW_PARTS("parts");

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * For example, "movies" matches MOVIES by its key and "movie" falls through to its alias.
         * "season" returns null.
         */
        fun castFromString(type: String): ContentType? = ContentType.values().find {
            it.key == type
        } ?: when (type) {
            "person" -> ACTORS
            "movie" -> MOVIES
            "channel" -> CHANNELS
            "episode" -> EPISODES
            "audio_show" -> AUDIOSHOWS
            "radio_station" -> RADIO_STATIONS
            "program_event" -> PROGRAM_EVENTS
            "audio_shows_parts" -> AUDIOSHOW_PARTS
            "trailer" -> TRAILER
            else -> null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ContentType> = object : Parcelable.Creator<ContentType> {
            // This reads the name that writeToParcel wrote, and valueOf throws on any name that is
            // not a constant.
            override fun createFromParcel(inParcel: Parcel) =
                valueOf(inParcel.readString()!!)

            override fun newArray(size: Int): Array<ContentType?> =
                arrayOfNulls(size)
        }

    }
}
