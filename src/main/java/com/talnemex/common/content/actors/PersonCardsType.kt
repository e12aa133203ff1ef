/*
 * A closed set of card categories shown on a person page. Each one maps to the content types it
 * covers and to a localized title.
 */
package com.talnemex.common.content.actors

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.content.ContentType
import java.io.Serializable

/**
 * Each case is a data object, so a deserialized instance still equals its singleton.
 */
sealed class PersonCardsType : Serializable {

    abstract val contentTypes: List<ContentType>

    data object MoviesAndSeries : PersonCardsType() {
        override val contentTypes: List<ContentType> =
            listOf(ContentType.MOVIES, ContentType.SERIES)
    }

    data object Programs : PersonCardsType() {
        override val contentTypes: List<ContentType> =
            listOf(ContentType.PROGRAM_EVENTS)
    }

    data object AudioShows : PersonCardsType() {
        override val contentTypes: List<ContentType> =
            listOf(ContentType.AUDIOSHOWS)
    }

    /**
     * The when is exhaustive, so a new category fails to compile until it gets a title string.
     */
    fun toTitle(resources: Resources): String {
        return when (this) {
            MoviesAndSeries -> resources.getString(StringResources.movies_and_series)
            Programs -> resources.getString(StringResources.programs)
            AudioShows -> resources.getString(StringResources.audio_shows)
        }
    }
}
