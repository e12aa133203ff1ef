/*
 * Cold flow turning each watch-progress map from the source into seasons with progress applied.
 * Each collection collects the source afresh, one list per map.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeasonItem
import kotlinx.coroutines.flow.Flow

internal class SeasonsWithProgressFlow internal constructor(
    private val source: Flow<Map<String, Int>>,
    private val seasons: List<SeasonItem>
) : Flow<List<SeasonItem>> {
    override suspend fun collect(collector: SeasonsCollector) {
        source.collect(
            SeasonsProgressCollector(
                downstream = collector,
                seasons = seasons
            )
        )
    }
}
