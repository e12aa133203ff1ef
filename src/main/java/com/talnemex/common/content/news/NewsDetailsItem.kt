/*
 * Turns a NewsDto into the full detail model for a news page, with its HTML body, header and
 * preview images, the headline block and any playable video info. fromDto is the path from network
 * data to this item, and it hands each part to that part's own factory.
 */
package com.talnemex.common.content.news

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable

data class NewsDetailsItem(
    override val id: String,
    val bodyHtml: String,
    val header: Image?,
    val preview: Image?,
    val info: NewsDetailInfoItem,
    override val playableInfo: PlayableContentInfo?
) : Identifiable, WithContentIdentity, WithPlayableContentInfo {
    override val identity: ContentIdentity = ContentIdentity.news(id)

    companion object {
        fun fromDto(dto: NewsDto) = NewsDetailsItem(
            id = dto.id,
            info = NewsDetailInfoItem.fromDto(dto),
            bodyHtml = dto.body,
            header = Image.header(dto.images),
            preview = Image.preview(dto.images) ?: Image.header(dto.images),
            playableInfo = PlayableContentInfo.fromNewsDto(dto)
        )
    }
}
