/*
 * Pairs an id with a display name and builds one from an item-with-name DTO.
 */
package com.talnemex.common.payments

import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class NamedItem(
        override val id: String,
        val name: String
) : Identifiable, Serializable {

    companion object NamedItemFactory {

        /**
         * A null name becomes an empty string.
         */
        fun fromDto(
                dto: ItemWithNameDto
        ) = NamedItem(
                id = dto.id,
                name = dto.name.orEmpty()
        )
    }
}
