/*
 * Adapts a collector of availability states so it accepts whole audioshow screen states, passing
 * on only each state's availability.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import kotlinx.coroutines.flow.FlowCollector

class AudioshowAvailabilityCollector<T>(private val collector: FlowCollector<WatchAvailabilityState>) : FlowCollector<AudioshowDetailsScreenState> {
    override suspend fun emit(value: AudioshowDetailsScreenState) {
        // Every incoming state produces one emission downstream, so repeated equal availabilities
        // are not filtered.
        collector.emit(value.availability)
    }
}
