/*
 * Maps each content type to the string resource that holds its name. Callers get back a resource
 * id, not text, and must resolve it themselves.
 */
package com.talnemex.common.utils

import androidx.annotation.StringRes
import com.talnemex.common.StringResources
import com.talnemex.common.content.ContentType

/**
 * The plural display name of each content type, e.g. the title of a product's block of movies.
 */
object ContentTypeLabels {
    /**
     * The when has no else branch, so it compiles only while every ContentType value is listed. A
     * new type needs a resource here before the code builds. The annotation lets lint check that
     * the result is used as a string id.
     */
    @StringRes
    fun getLabel(type: ContentType): Int = when (type) {
        ContentType.CHANNELS -> StringResources.content_type_channels
        ContentType.MOVIES -> StringResources.content_type_movies
        ContentType.SERIES -> StringResources.series
        ContentType.SEASONS -> StringResources.content_type_seasons
        ContentType.EPISODES -> StringResources.content_type_episodes
        ContentType.AUDIOSHOWS -> StringResources.audio_shows
        ContentType.RADIO_STATIONS -> StringResources.content_type_radio_stations
        ContentType.PROGRAM_EVENTS -> StringResources.content_type_program_events
        ContentType.ACTORS -> StringResources.actors
        ContentType.NEWS -> StringResources.content_type_news
        ContentType.MATCH -> StringResources.matches
        ContentType.HIGHLIGHT -> StringResources.highlights
        ContentType.TRAILER -> StringResources.content_type_trailers
        ContentType.PAGES -> StringResources.content_type_pages
        ContentType.SMALL_BANNER -> StringResources.content_type_banners
        ContentType.AUDIOSHOW_PARTS -> StringResources.content_type_audioshow_parts
    }
}
