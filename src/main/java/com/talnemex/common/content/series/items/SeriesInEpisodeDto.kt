/*
 * Describes a series as embedded in an episode payload, read by Gson with the JSON keys
 * external_catalog and has_season mapped to renamed fields.
 */
package com.talnemex.common.content.series.items

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.ExternalCatalogDto
import com.talnemex.common.content.base.dtos.ItemWithImagesDto

data class SeriesInEpisodeDto(
    val id: String,
    val name: String,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    @SerializedName("has_season")
    val showSeasonHeaders: Boolean,
)
