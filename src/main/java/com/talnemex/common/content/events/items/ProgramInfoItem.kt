/*
 * Converts a program DTO into an identifiable info item, replacing absent lists with empty ones
 * and discarding blank or unusable entries.
 */
package com.talnemex.common.content.events.items

import com.talnemex.common.content.actors.CastMembers
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.programs.ProgramDto
import com.talnemex.difflist.Identifiable

data class ProgramInfoItem(
    override val id: String,
    val genres: List<String>,
    val countries: List<String>,
    val productionYear: Int?,
    val preview: List<Image>,
    val programType: String?,
    val castMembers: CastMembers? = null,
) : Identifiable {
    companion object {
        /**
         * Genre names and countries that are null or blank are dropped. Previews keep only images
         * of type "preview" for which livePreview returns non-null. castMembers is not set here,
         * so it stays null.
         */
        fun fromDto(dto: ProgramDto) = dto.run {
            ProgramInfoItem(
                id = id,
                genres = genres?.mapNotNull { genre ->
                    genre.name?.takeIf { it.isNotBlank() }
                } ?: emptyList(),
                countries = countries?.filterNotNull()?.filter { it.isNotBlank() } ?: emptyList(),
                programType = programType?.name,
                productionYear = productionYear,
                preview = images?.filter { it.type == "preview" }?.mapNotNull(Image.Companion::livePreview) ?: emptyList(),
            )
        }
    }
}
