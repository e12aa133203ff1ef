/*
 * Models one keyed context entry for a card request and turns it into at most one map entry.
 */
package com.talnemex.common.content

import java.io.Serializable

sealed class CardsContext(val key: String, open val value: String) : Serializable {

    /**
     * Empty has a blank key and yields an empty map, while Screen("home") yields
     * card_config_context[screen] mapped to home.
     */
    fun toMap(): Map<String, String> =
        if (key.isNotBlank()) mapOf("card_config_context[$key]" to value) else emptyMap()

    data object Empty : CardsContext("", "")

    data class Screen(override val value: String) : CardsContext("screen", value)

    data class CollectionId(override val value: String) : CardsContext("collection_id", value)
}
