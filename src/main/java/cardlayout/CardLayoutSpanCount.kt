package cardlayout

import androidx.annotation.IntegerRes
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.smartphone.R

/**
 * Integer resource holding how many cards of this layout type stand side by side in a grid.
 */
@get:IntegerRes
val CardLayoutType.spanCountResOf: Int
    get() = when (this) {
        CardLayoutType.VERTICAL -> R.integer.cards_span_vertical
        CardLayoutType.SQUARE -> R.integer.cards_span_square
        CardLayoutType.PERSON -> R.integer.cards_span_person
        CardLayoutType.NEWS,
        CardLayoutType.NEWS_WITHOUT_PICTURE,
        CardLayoutType.EXTENDED_NEWS -> R.integer.cards_span_news
        CardLayoutType.HORIZONTAL,
        CardLayoutType.PAGE -> R.integer.cards_span_horizontal
    }
