/*
 * Wraps the view model's bookmark toggle for the channel details in state as a no-argument
 * callback, which DescriptionContent remembers and hands to ChannelHeader.
 */
package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel

class ChannelOnlyBookmarkToggle(
    private val model: ChannelDetailsViewModel,
    private val state: ChannelDetailState,
) : () -> Unit {
    override fun invoke() {
        return model.toggleBookmark(state.channelDetails)
    }
}
