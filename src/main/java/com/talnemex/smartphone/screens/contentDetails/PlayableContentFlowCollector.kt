/*
 * Emits a state's playable content only when both playableInfo and its content are non-null, and
 * skips other states. Values that are not VodContentState fail the cast.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.vod.VodContentState
import kotlinx.coroutines.flow.FlowCollector

class PlayableContentFlowCollector<T>(private val collector: FlowCollector<PlayableContent>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as VodContentState).playableInfo?.content?.let { collector.emit(it) }
    }
}
