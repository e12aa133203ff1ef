/*
 * Holds the content the player overlay opens with; by default there is no related context and
 * autoplay is off.
 */
package com.talnemex.common.player

import com.talnemex.common.player.states.PlayerInitialContent

data class PlayerOverlayArguments(
    val initialContent: PlayerInitialContent,
    val relatedContentContext: RelatedContentContext = RelatedContentContext.Empty,
    val autoplay: Boolean = false
)
