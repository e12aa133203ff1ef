/*
 * Holds only an episode's series, given as an ItemWithNameDto.
 */
package com.talnemex.common.content.series.dtos

import com.talnemex.common.content.base.dtos.ItemWithNameDto

class EpisodeWithSeriesIdDto(val series: ItemWithNameDto)
