/*
 * Builds a displayable top-match entry with an identifier from card data.
 */
package com.talnemex.common.content.search

import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.Identifiable

class TopMatchItem(
    val title: String,
    val subTitle: String,
    val image: Image?,
    val deepLink: String?,
    override val id: String
): Identifiable {
    companion object {
        /**
         * A missing title or subtitle becomes an empty string, the image is the card's 4-by-3
         * picture, and the deep link may stay null.
         */
        fun fromCardInfo(info: CardInfo) = TopMatchItem(
            id = info.id,
            title = info.title.orEmpty(),
            subTitle = info.subtitle.orEmpty(),
            image = info.contentImage.card4By3,
            deepLink = info.deeplink,
        )
    }
}
