package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem

// Matches only the exact class, subclasses are not selected.
class IsHorizontalNewsCard<T>(private val getGenericField: (T) -> Any?) : (T) -> Boolean {
    /**
     * A null field yields false; only an exact Horizontal.News instance matches.
     */
    override fun invoke(it: T): Boolean =
        getGenericField(it)?.javaClass == CardItem.Horizontal.News::class.java
}
