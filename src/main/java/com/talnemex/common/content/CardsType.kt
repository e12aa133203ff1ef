/*
 * Defines the kinds of card lists: those keyed by a content identity, a product id or a person id,
 * and user-based lists that take no parameters.
 */
package com.talnemex.common.content

import java.io.Serializable

sealed class CardsType : Serializable {
    data class ContentRecommendations(val identity: ContentIdentity) : CardsType()

    data class ProductCards(val productId: String) : CardsType()

    data class PersonCards(val personId: String) : CardsType()

    sealed class UserBased : CardsType() {
        data object Favourites : UserBased()

        data object ContinueWatching : UserBased()

        data object Recommendations : UserBased()
    }
}
