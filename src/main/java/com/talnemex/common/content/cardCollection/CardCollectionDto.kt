/*
 * Describes the JSON shape of a card collection for Gson, with SerializedName mapping snake_case
 * keys such as update_interval onto the fields; CardCollection.fromDto turns it into the app
 * model.
 */
package com.talnemex.common.content.cardCollection

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.filters.dto.CollectionFiltersGroupDto
import java.io.Serializable

/**
 * CardCollection.fromDto does not copy the seo fields.
 */
data class CardCollectionDto(
    val id: String,
    val slug: String?,
    val name: String,
    val description: String?,
    @SerializedName("update_interval")
    val updateInterval: Int?,
    @SerializedName("seo_title")
    val seoTitle: String?,
    @SerializedName("seo_keywords")
    val seoKeywords: String?,
    @SerializedName("seo_description")
    val seoDescription: String?,
    @SerializedName("card_config")
    val layoutSettingsDto: CardLayoutSettingsDto?,
    @SerializedName("search_filters_group")
    val searchFilters: CollectionFiltersGroupDto?
) : Serializable
