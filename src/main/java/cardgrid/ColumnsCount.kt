package cardgrid

import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.smartphone.R

/** The integer resource holding a grid's column count for cards of [type]. */
fun columnsCountRes(type: CardLayoutType): Int = when (type) {
    CardLayoutType.HORIZONTAL -> R.integer.columns_horizontal
    CardLayoutType.VERTICAL -> R.integer.columns_vertical
    CardLayoutType.EXTENDED_NEWS, CardLayoutType.NEWS_WITHOUT_PICTURE, CardLayoutType.NEWS -> R.integer.columns_news
    CardLayoutType.SQUARE -> R.integer.columns_square
    CardLayoutType.PERSON -> R.integer.columns_person
    CardLayoutType.PAGE -> R.integer.columns_page
}
