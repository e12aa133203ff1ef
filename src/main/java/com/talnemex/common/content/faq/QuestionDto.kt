/*
 * Holds raw FAQ question data, which QuestionItem.fromDto converts and QuestionSectionItem.fromDto
 * groups by section.
 */
package com.talnemex.common.content.faq

class QuestionDto(
        val id: String,
        val question: String,
        val answer: String,
        val section: String?,
        val platforms: List<String>?
)
