package com.talnemex.smartphone.screens

import com.talnemex.common.content.cards.CardItem

// Matches only the exact class, subclasses are not selected.
class IsPersonCard<T>(private val getGenericField: (T) -> Any?) : (T) -> Boolean {
    /**
     * A null field yields false; only an exact Person instance matches.
     */
    override fun invoke(it: T): Boolean =
        getGenericField(it)?.javaClass == CardItem.Person::class.java
}
