/*
 * Emits a channel's favourite status into a collector. It first emits null as an unknown status,
 * then forwards every status from the favorites manager. A shared flag on
 * ObserveChannelDetailsState delays only the first subscription.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class ObserveChannelDetailsStateIsFavouriteFlow(
    private val channelId: String,
) {
    suspend fun invoke(collector: FlowCollector<Boolean?>) {
        // Null goes out first so that downstream has a value at once, before any favourite status
        // arrives.
        collector.emit(null)

        // Only the very first observation waits before subscribing to the favourite status
        if (ObserveChannelDetailsState.isFirstTime) {
            // The flag is cleared before the delay starts, so calls that read it afterwards skip
            // the wait.
            ObserveChannelDetailsState.isFirstTime = false
            delay(ObserveChannelDetailsState.DETAILS_REQUEST_DELAY)
        }

        ManagerHolder.favoritesManager
            .observeFavoriteStatusByIdentity(ContentIdentity.channel(channelId))
            .collect(ObserveChannelDetailsStateIsFavouriteFlowCollector(collector))
    }
}
