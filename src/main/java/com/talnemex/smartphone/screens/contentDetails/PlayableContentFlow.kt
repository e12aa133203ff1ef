/*
 * Derives a flow of playable content from content-details states. Each collection wraps the
 * downstream collector in PlayableContentFlowCollector, which drops states that have nothing to
 * play.
 */
package com.talnemex.smartphone.screens.contentDetails

import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.vod.VodContentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayableContentFlow(private val source: Flow<VodContentState>) : Flow<PlayableContent> {
    override suspend fun collect(collector: FlowCollector<PlayableContent>) {
        source.collect(PlayableContentFlowCollector(collector))
    }
}
