/*
 * Wraps one SeriesDetailsItem emitted by ObserveSeasonsDetails for each repository update.
 */
package com.talnemex.common.content.series.seasons

import com.talnemex.common.content.series.items.SeriesDetailsItem

data class SeasonsState(
    val series: SeriesDetailsItem
)
