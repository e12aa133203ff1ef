/*
 * Handles each channel details item by publishing its allowed DRM list and replacing the
 * watch-availability params, updating two flows supplied by the caller.
 */
package com.talnemex.common.content.channels

import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.accessability.WatchAvailabilityParams
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

private class ObserveChannelDetailsStateDetailsOnEach(
    private val allowedDrmsFlow: MutableSharedFlow<List<String>>,
    private val availabilityParamsFlow: MutableStateFlow<WatchAvailabilityParams>,
) {
    suspend fun invoke(item: ChannelDetailsItem) {
        // DRMs are emitted only for free content or an authorized user. Otherwise the DRM flow
        // gets nothing for this item.
        if (item.playableInfo.isFree || UserInfo.isAuthorized()) {
            allowedDrmsFlow.emit(item.playableInfo.content.allowedDrms)
        }
        // The params are set for every item, whatever its access. As this is a StateFlow, a value
        // equal to the current one does not notify collectors again.
        availabilityParamsFlow.value = item.playableInfo.toWatchAvailabilityParams()
    }
}
