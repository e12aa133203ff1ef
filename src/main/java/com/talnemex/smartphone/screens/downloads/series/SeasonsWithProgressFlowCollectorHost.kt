/*
 * Gives the collector of season lists a shorter name for the season flow types.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.content.series.items.SeasonItem
import kotlinx.coroutines.flow.FlowCollector

internal typealias SeasonsCollector = FlowCollector<List<SeasonItem>>
