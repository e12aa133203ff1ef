/*
 * Derives a flow of availability states from a flow of audioshow screen states by wrapping
 * whichever collector subscribes.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioshowAvailabilityFlow(private val flow: Flow<AudioshowDetailsScreenState>) : Flow<WatchAvailabilityState> {
    override suspend fun collect(collector: FlowCollector<WatchAvailabilityState>) {
        // Each collect call collects the source flow again, so its cancellation and errors pass
        // straight through.
        flow.collect(AudioshowAvailabilityCollector<AudioshowDetailsScreenState>(collector))
    }
}
