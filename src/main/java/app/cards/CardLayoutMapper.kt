/*
 * Maps each card layout type to a LayoutSpec style value: the three news variants share NEWS, and
 * any type not listed falls back to DEFAULT.
 */
package app.cards

import com.talnemex.common.content.cardCollection.CardLayoutType
import res.LayoutSpec

fun CardLayoutType.toStyleRes(): Int =
    when (this) {
        CardLayoutType.VERTICAL -> LayoutSpec.VERTICAL
        CardLayoutType.SQUARE -> LayoutSpec.SQUARE
        CardLayoutType.PERSON -> LayoutSpec.PERSON
        CardLayoutType.NEWS,
        CardLayoutType.NEWS_WITHOUT_PICTURE,
        CardLayoutType.EXTENDED_NEWS -> LayoutSpec.NEWS
        else -> LayoutSpec.DEFAULT
    }
