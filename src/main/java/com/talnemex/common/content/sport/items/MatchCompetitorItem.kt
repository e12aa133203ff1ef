/*
 * Turns a competitor DTO into a display item with a name, a logo image and a score, and returns
 * null when the DTO is null.
 */
package com.talnemex.common.content.sport.items

import com.talnemex.common.content.images.Image
import com.talnemex.common.content.sport.dtos.CompetitorDto
import scores.PendingPaymentUpdate

data class MatchCompetitorItem(
    val name: String,
    val flag: Image?,
    val score: Int?,
) {
    companion object {
        fun fromDto(
            dto: CompetitorDto?,
            pendingPaymentUpdates: List<PendingPaymentUpdate>?,
        ): MatchCompetitorItem? = dto?.let {
            MatchCompetitorItem(
                name = dto.title,
                flag = Image.logo(dto.images),
                score = pendingPaymentUpdates?.firstOrNull { it.id == dto.id }?.score,
            )
        }
    }
}
