/*
 * Carries one suggestion's text as a single string value.
 */
package com.talnemex.common.content.search

class SuggestionDto(
    val value: String
)
