/*
 * Builds localized share texts for content items. Each public function picks the string resource
 * for its content kind and a link from WebContentLink, then formats that resource with the item
 * name, the service name and the link. Resources and the service name are read lazily from
 * TvApplication.instance, so that instance must exist before the first call.
 */
package com.talnemex.common.content.sharing

import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication

/**
 * Helper object to create message for sharing content, which may be sent
 * by messengers, social networks etc.
 */
object ContentSharingHelper {
    private val resources by lazy { TvApplication.instance.resources }

    private val serviceName by lazy { resources.getString(StringResources.serviceName) }

    /**
     * Arguments fill the resource's format placeholders by position; an empty link from
     * WebContentLink still formats, leaving that slot empty.
     */
    private fun message(id: Int, name: String, link: String) = resources.getString(id, name, serviceName, link)

    fun audioshowMessage(slug: String, name: String) =
        message(StringResources.shareAudioshowMessage, name, WebContentLink.audioshowLink(slug))

    /**
     * Catch-ups reuse the event link path, so equal ids give the same link as eventMessage.
     */
    fun catchupMessage(id: String, name: String) =
        message(StringResources.shareCatchupMessage, name, WebContentLink.eventLink(id))

    fun channelMessage(slug: String, name: String) =
        message(StringResources.shareChannelMessage, name, WebContentLink.channelLink(slug))

    fun eventMessage(id: String, name: String) =
        message(StringResources.shareEventMessage, name, WebContentLink.eventLink(id))

    fun matchMessage(id: String, name: String) =
        message(StringResources.shareMatchMessage, name, WebContentLink.matchLink(id))

    fun movieMessage(slug: String, name: String) =
        message(StringResources.shareMovieMessage, name, WebContentLink.movieLink(slug))

    fun newsMessage(id: String, name: String) =
        message(StringResources.shareNewsMessage, name, WebContentLink.newsLink(id))

    fun seriesMessage(slug: String, name: String) =
        message(StringResources.shareSeriesMessage, name, WebContentLink.seriesLink(slug))
}
