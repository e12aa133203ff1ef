/*
 * Callback that reads the events list's first visible item index fresh on every call, not once at
 * construction.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.lazy.LazyListState

class EpgFirstVisibleItem(
    private val eventsListState: LazyListState,
) : () -> Int {
    override fun invoke(): Int {
        return eventsListState.firstVisibleItemIndex
    }
}
