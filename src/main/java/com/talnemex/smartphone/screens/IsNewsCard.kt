package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem

// Matches only the exact class, subclasses are not selected.
class IsNewsCard<T>(private val getGenericField: (T) -> Any?) : (T) -> Boolean {
    /**
     * A null field yields false, since the safe call produces null and null never equals a class.
     */
    override fun invoke(it: T): Boolean = getGenericField(it)?.javaClass == CardItem.News::class.java
}
