/*
 * Gson shape of one watch-progress record, mapping the snake_case keys percents_watched and
 * updated_at onto properties; updatedAt stays an unparsed string.
 */
package com.talnemex.common.content.watchprogress

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.TypedItemDto

internal data class WatchProgressDto(
    val id: String,
    @SerializedName("percents_watched")
    val percents: Int,
    val resource: TypedItemDto,
    @SerializedName("updated_at")
    val updatedAt: String,
    val started: Boolean,
    val completed: Boolean,
)
