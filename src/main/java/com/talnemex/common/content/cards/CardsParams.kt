/*
 * Describes the parameter sets used to request pages of cards, as a sealed hierarchy where each
 * variant carries its own pagination. Paging goes through copyWithOffset, which each variant
 * implements by copying itself with only the pagination offset replaced, so its filters carry over
 * to the next page. Variants that override id build a string key from their fields, and the others
 * return an empty id. ParamsForCollection reads profile from the current user at access time,
 * while other variants return a stored or empty value.
 */
package com.talnemex.common.content.cards

import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType

sealed class CardsParams {
    abstract val pagination: PaginationParams

    /**
     * Simple and ParamsForSearch keep these defaults, so both report an empty id and an empty
     * profile string.
     */
    open val id: String
        get() = ""

    open val profile: String?
        get() = ""

    abstract fun copyWithOffset(offset: Int): CardsParams

    data class Simple(
        override val pagination: PaginationParams = PaginationParams()
    ) : CardsParams() {
        override fun copyWithOffset(offset: Int): CardsParams {
            return copy(pagination = pagination.copy(offset = offset))
        }
    }

    data class ParamsForType(
        val cardsType: CardsType? = null,
        val recommendationContext: String? = null,
        val types: List<ContentType> = emptyList(),
        override val pagination: PaginationParams = PaginationParams(),
        val profileId: String? = ""
    ) : CardsParams() {
        override fun copyWithOffset(offset: Int): CardsParams {
           return copy(pagination = pagination.copy(offset = offset))
        }

        /**
         * Joins the cards-type id, the hash code of the types list's string form, and the context;
         * a null context is appended as the text "null". For example, PersonCards with personId
         * "p1" and no context gives "p1" + that hash + "null".
         */
        override val id: String
            get() = cardsType.getId() + types.toString().hashCode() + recommendationContext.toString()
        override val profile: String?
            get() = profileId
    }

    data class ParamsForSearch(
        val query: String,
        val resourceTypes: List<String>,
        val filtersParams: Map<String, String> = emptyMap(),
        override val pagination: PaginationParams = PaginationParams()
    ) : CardsParams() {
        override fun copyWithOffset(offset: Int): CardsParams {
            return copy(pagination = pagination.copy(offset = offset))
        }
    }

    data class ParamsForCollection(
        val collectionId: String,
        val filtersParams: Map<String, String> = emptyMap(),
        override val pagination: PaginationParams = PaginationParams()
    ) : CardsParams() {
        override fun copyWithOffset(offset: Int): CardsParams {
            return copy(pagination = pagination.copy(offset = offset))
        }

        override val id: String
            get() = collectionId + filtersParams.toString().hashCode()

        // Read the current profile on every access
        override val profile: String?
            get() = UserInfo.profileFlow.value?.id
    }

    data class ParamsForRecommendations(
        val types: List<ContentType> = emptyList(),
        val context: String?,
        override val pagination: PaginationParams = PaginationParams(),
        val profileId: String? = ""
    ) : CardsParams() {
        override fun copyWithOffset(offset: Int): CardsParams {
           return copy(pagination = pagination.copy(offset = offset))
        }

        /**
         * Puts the context before the types hash, the reverse of ParamsForType's order; a null
         * context again becomes "null".
         */
        override val id: String
            get() = context.toString() + types.toString().hashCode()
        override val profile: String?
            get() = profileId
    }
}

/**
 * Null and every UserBased type map to an empty string, so ids for those cards types differ only
 * by types and context.
 */
private fun CardsType?.getId() = when(this) {
    is CardsType.PersonCards -> personId
    is CardsType.UserBased.ContinueWatching,
    null -> ""
    is CardsType.UserBased.Favourites,
    is CardsType.UserBased.Recommendations -> ""
    is CardsType.ProductCards -> productId
    is CardsType.ContentRecommendations -> identity.id
}
