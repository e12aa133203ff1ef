/*
 * Holds the extra VOD data that VodContentState reads from: availability, an optional trailer
 * stream, and block flows of recommendation cards and extra trailer videos.
 */
package com.talnemex.common.content.vod

import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.stream.StreamItem
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.utils.BlockFlow

data class VodExtraInfo(
    val availability: WatchAvailabilityState,
    val trailerStream: StreamItem?,
    val recommendationBlock: BlockFlow<CardsBlockItem>,
    val extraVideos: BlockFlow<List<TrailerItem>>
)
