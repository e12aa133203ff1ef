package analytics

import com.talnemex.analytics.ResourceType
import com.talnemex.common.content.ContentType

/**
 * The analytics resource type of a content type; parts of a show or series count as the show or
 * series, and types analytics has no name for are OTHER.
 */
fun ContentType.toResourceType(): ResourceType = when (this) {
    ContentType.CHANNELS -> ResourceType.CHANNEL
    ContentType.MOVIES -> ResourceType.MOVIE
    ContentType.SERIES, ContentType.SEASONS, ContentType.EPISODES -> ResourceType.SERIES
    ContentType.AUDIOSHOWS, ContentType.AUDIOSHOW_PARTS -> ResourceType.AUDIOSHOW
    ContentType.RADIO_STATIONS -> ResourceType.RADIO
    ContentType.PROGRAM_EVENTS -> ResourceType.EVENT
    ContentType.ACTORS -> ResourceType.ACTOR
    ContentType.NEWS -> ResourceType.NEWS
    ContentType.MATCH -> ResourceType.MATCH
    ContentType.HIGHLIGHT -> ResourceType.HIGHLIGHT
    ContentType.TRAILER -> ResourceType.TRAILER
    else -> ResourceType.OTHER
}
