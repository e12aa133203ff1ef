/*
 * Unconverted item data that StoryItem.fromDto turns into a StoryItem, choosing one entry of
 * images as the background.
 */
package com.talnemex.common.stories

import com.talnemex.common.content.images.ImageDto

data class StoryItemDto(
    val header: String,
    val description: String,
    val slug: String,
    val button_text: String?,
    val deeplink: String?,
    val images: List<ImageDto>
)
