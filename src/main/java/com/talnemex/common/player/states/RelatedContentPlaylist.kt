/*
 * Pairs a related-content context with a list of initial player content, serializable by both
 * kotlinx.serialization and Java.
 */
package com.talnemex.common.player.states

import com.talnemex.common.player.RelatedContentContext
import kotlinx.serialization.Serializable

@Serializable
data class RelatedContentPlaylist(
    private val context: RelatedContentContext,
    val playlist: List<PlayerInitialContent>
) : java.io.Serializable
