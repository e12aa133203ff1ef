package com.talnemex.common.content.search

import com.talnemex.difflist.Identifiable

class SuggestionItem(
    val value: String,
    override val id: String,
    val isLocal: Boolean
) : Identifiable {
    companion object {
        /**
         * The text doubles as the id, so suggestions with equal text share an id. isLocal defaults
         * to false.
         */
        fun fromDto(dto: SuggestionDto, isLocal: Boolean = false) = SuggestionItem(
            value = dto.value,
            id = dto.value,
            isLocal = isLocal
        )
    }
}
