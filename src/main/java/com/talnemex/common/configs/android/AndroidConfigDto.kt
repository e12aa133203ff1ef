/*
 * Raw Android settings from JSON: recommendation channels, a collection loading limit and an
 * adult-check timeout in seconds, all nullable.
 */
package com.talnemex.common.configs.android

import com.google.gson.annotations.SerializedName

class AndroidConfigDto(
    @SerializedName("recommendation_channels") val recommendationChannels: List<RecommendationChannelDto>?,
    @SerializedName("collection_items_loading_limit") val collectionItemsLoadingLimit: Int?,
    @SerializedName("adult_check_timeout_s") val adultCheckTimeout: Int?
)
