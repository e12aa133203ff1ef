/*
 * Holds one radio station from the content API: its id and number, optional name and description,
 * genres and images.
 */
package com.talnemex.common.content.radiostations

import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.images.ImageDto

class RadioStationDto(
    val id: String,
    val name: String?,
    val description: String?,
    val number: String,
    val genres: List<ItemWithNameDto>?,
    val images: List<ImageDto>?
)
