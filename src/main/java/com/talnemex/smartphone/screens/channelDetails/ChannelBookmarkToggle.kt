/*
 * Adapts the bookmark action to a no-argument callback: each call asks the view model to toggle
 * the bookmark on the channel details held in state.
 */
package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel

class ChannelBookmarkToggle(
    private val model: ChannelDetailsViewModel,
    private val state: ChannelDetailState,
) : () -> Unit {
    override fun invoke() {
        return model.toggleBookmark(state.channelDetails)
    }
}
