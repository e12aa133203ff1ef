/*
 * Wraps one highlight clip of a match as playable, identifiable content that also carries the
 * parent match's name and start time for display.
 */
package com.talnemex.common.content.sport.items

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPlayableContentInfo
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.sport.dtos.MatchHighlightDto
import java.io.Serializable
import java.util.Date

data class MatchHighlightItem(
    override val identity: ContentIdentity,
    override val playableInfo: PlayableContentInfo,
    val title: String,
    val preview: Image?,
    val matchId: String,
    val matchName: String,
    val matchStartAt: Date?,
) : WithContentIdentity, WithPlayableContentInfo, Serializable {
    /**
     * The id is read through identity on each access, so it always matches the highlight identity
     * built in fromDto.
     */
    override val id: String
        get() = identity.id

    companion object {
        /**
         * The match name and start time are passed in rather than read from the DTO, so callers
         * supply them from the parent match info.
         */
        fun fromDto(dto: MatchHighlightDto, matchName: String, matchStartAt: Date?) = MatchHighlightItem(
            identity = ContentIdentity.highlight(dto.id),
            playableInfo = PlayableContentInfo.fromHighlight(dto),
            title = dto.title,
            preview = Image.preview(dto.images),
            matchId = dto.matchId,
            matchName = matchName,
            matchStartAt = matchStartAt,
        )
    }
}
