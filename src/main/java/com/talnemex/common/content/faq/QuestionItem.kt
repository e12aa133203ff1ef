/*
 * Holds one question ready for display, keyed by id for diff lists and able to travel as a
 * Parcelable or Serializable; fromDto copies the text fields and keeps the section string
 * unparsed.
 */
package com.talnemex.common.content.faq

import android.os.Parcelable
import com.talnemex.difflist.Identifiable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class QuestionItem(
        override val id: String,
        val questionHtml: String,
        val answerHtml: String,
        val section: String?
) : Identifiable, Serializable, Parcelable {
        companion object {
                /**
                 * Platforms are dropped, and question and answer are asserted non-null, which
                 * QuestionSectionItem.fromDto checks before calling.
                 */
                fun fromDto(dto: QuestionDto): QuestionItem = QuestionItem(
                        id = dto.id,
                        questionHtml = dto.question!!,
                        answerHtml = dto.answer!!,
                        section = dto.section
                )
        }
}
