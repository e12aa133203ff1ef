/*
 * Holds a platform entry identified by id, with a display name.
 */
package com.talnemex.common.content.faq

import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class QuestionPlatform(override val id: String, val name: String) : Identifiable, Serializable {
    companion object {
        /**
         * A null DTO or id yields null, and a missing name falls back to the id.
         */
        fun fromDto(dto: QuestionPlatformDto?): QuestionPlatform? = dto?.id?.let {
            QuestionPlatform(it, dto.name ?: it)
        }
    }
}
