/*
 * Wraps a channel's details and its watch availability, and derives the id, the channel content
 * identity and the preview image that the shared content interfaces read.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithAvailabilityState
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPreview
import com.talnemex.common.content.images.Image

data class ChannelDetailState(
    val channelDetails: ChannelDetailsItem,
    override val availability: WatchAvailabilityState
) : WithAvailabilityState, WithContentIdentity, WithPreview {
    /**
     * These values are set when the object is built, so copy() with new details computes them
     * again from the new value.
     */
    override val id: String = channelDetails.id
    override val identity: ContentIdentity = ContentIdentity.channel(channelDetails.id)
    override val preview: Image? = channelDetails.info.preview
}
