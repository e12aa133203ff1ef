/*
 * Says where related content comes from: nothing, a collection by id, or a given list of
 * downloaded items.
 */
package com.talnemex.common.player

import com.talnemex.common.content.ContentIdentity
import kotlinx.serialization.Serializable

@Serializable
sealed class RelatedContentContext : java.io.Serializable {
    @Serializable
    object Empty : RelatedContentContext()

    @Serializable
    data class Collection(val id: String) : RelatedContentContext()

    @Serializable
    data class Downloaded(val items: List<ContentIdentity>) : RelatedContentContext()
}
