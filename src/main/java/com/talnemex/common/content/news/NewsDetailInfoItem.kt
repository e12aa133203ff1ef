/*
 * Builds the headline block of a news page from a NewsDto, holding its id, slug, title, parsed
 * publication date and a share message.
 */
package com.talnemex.common.content.news

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.sharing.ContentSharingHelper
import com.talnemex.difflist.SluggableItem

import dates.DateParser

import java.util.Date

data class NewsDetailInfoItem(
    override val id: String,
    override val slug: String,
    val title: String,
    val publishedAt: Date?,
    val share: String
) : SluggableItem, WithContentIdentity {
    /**
     * Computed from id when the item is constructed, so a copy() with a new id also gets a new
     * identity.
     */
    override val identity = ContentIdentity.news(id)

    companion object {
        // The title and the share text both come from dto.name and dto.slug, so the headline and
        // the shared message stay consistent.
        fun fromDto(dto: NewsDto) = NewsDetailInfoItem(
            id = dto.id,
            slug = dto.slug,
            title = dto.name,
            publishedAt = DateParser.parse(dto.publishedAt, null),
            share = ContentSharingHelper.newsMessage(
                dto.slug,
                dto.name
            )
        )
    }
}
