/*
 * Unconverted story data whose fields Story.fromDto copies into a Story.
 */
package com.talnemex.common.stories

data class StoryDto(
    val header: String,
    val event_type: String,
    val slug: String,
    val story_items: List<StoryItemDto>
)
