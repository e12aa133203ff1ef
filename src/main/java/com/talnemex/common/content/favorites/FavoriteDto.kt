/*
 * Wraps the card returned for each favorite entry in the favorites list response.
 */
package com.talnemex.common.content.favorites

import com.talnemex.common.content.cards.CardDto

data class FavoriteDto(
    val card: CardDto
)
