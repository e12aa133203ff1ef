/*
 * Groups converted questions under one parsed section for display or passing as a Parcelable.
 */
package com.talnemex.common.content.faq

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuestionSectionItem(val section: FaqSection = FaqSection.OTHER, val questions: List<QuestionItem>): Parcelable {
    companion object {
        /**
         * DTOs lacking question or answer text are skipped, so three DTOs with one null answer
         * give two items; an unknown section key becomes OTHER.
         */
        fun fromDto(section: String?, questions: List<QuestionDto>) =
                questions.mapNotNull { question ->
                    if (question.question != null && question.answer != null) {
                        QuestionItem.fromDto(question)
                    } else {
                        null
                    }
                }.let {
                    QuestionSectionItem(FaqSection.parse(section), it)
                }
    }
}
