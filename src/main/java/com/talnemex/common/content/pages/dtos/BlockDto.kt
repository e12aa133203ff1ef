/*
 * Gson model for one page block, with snake_case JSON keys mapped onto Kotlin names through
 * SerializedName; PageBlockType.fromDto reads it to build a typed block.
 */
package com.talnemex.common.content.pages.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.cardCollection.CardCollectionDto
import com.talnemex.common.content.filters.dto.CollectionFiltersGroupDto

/**
 * Only title is a var, so it can be changed after parsing without copying the object.
 */
data class BlockDto(
    val id: String,
    var title: String,
    @SerializedName("resource_types")
    val contentTypes: List<String>?,
    @SerializedName("object")
    val type: String,
    @SerializedName("card_collection")
    val cardCollection: CardCollectionDto?,
    @SerializedName("search_filters_group")
    val searchFilters: CollectionFiltersGroupDto?,
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("channel_slug")
    val channelSlug: String?,
    @SerializedName("competition_stage_id")
    val stageId: String?,
    @SerializedName("recommendation_context")
    val recommendationContext: String?
)
