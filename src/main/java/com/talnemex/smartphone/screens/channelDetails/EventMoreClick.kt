/*
 * Binds one event to the more callback, giving each row a no-argument handler that reports its own
 * event.
 */
package com.talnemex.smartphone.screens.channelDetails

import com.talnemex.common.content.events.items.ProgramEventItem

class EventMoreClick(
    private val onMoreClick: (ProgramEventItem) -> Unit,
    private val event: ProgramEventItem,
) : () -> Unit {
    override fun invoke() {
        return onMoreClick(event)
    }
}
