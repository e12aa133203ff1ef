package com.talnemex.common.content.faq

/**
 * Raw FAQ platform. The server may leave either field out.
 */
class QuestionPlatformDto(
        val id: String?,
        val name: String?
)
