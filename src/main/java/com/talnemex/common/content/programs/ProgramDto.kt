/*
 * Gson model of a program from the programs API. SerializedName maps the snake_case JSON keys to
 * these fields, and every field except id is nullable.
 */
package com.talnemex.common.content.programs

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.images.ImageDto

data class ProgramDto(
    val id: String,
    val genres: List<ItemWithNameDto>?,
    @SerializedName("production_countries")
    val countries: List<String>?,
    @SerializedName("production_year")
    val productionYear: Int?,
    val images: List<ImageDto>?,
    @SerializedName("program_type")
    val programType: ItemWithNameDto?,
)
