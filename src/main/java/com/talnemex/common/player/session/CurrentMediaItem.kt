/*
 * Pairs the initial player content with its related playlist, serializable through both
 * kotlinx.serialization and Java serialization.
 */
package com.talnemex.common.player.session

import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.player.states.RelatedContentPlaylist
import kotlinx.serialization.Serializable

@Serializable
data class CurrentMediaItem(
    val content: PlayerInitialContent,
    val playlist: RelatedContentPlaylist,
) : java.io.Serializable
