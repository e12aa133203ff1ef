/*
 * One personal-page tab from JSON, turned into a built-in page by fromTabDto.
 */
package com.talnemex.common.content.pages.dtos

data class TabDto(
    val id: String,
    val type: String,
    val title: String,
    val resource_types: List<String>
)
