package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.talnemex.common.content.sport.items.MatchDetailsItem

/**
 * Toolbar content of the match: the banner (falling back to the event preview)
 * and the playable info.
 */
@Composable
internal fun BoxScope.MatchContent(item: MatchDetailsItem, fragment: MatchDetailsFragment) {
    // The event preview is used only when the match has no banner of its own, and it may still be
    // null when there is no event.
    val banner = item.info.banner ?: item.event?.preview
    with(fragment) {
        MatchBanner(banner, item.event)
        MatchPlayableInfo(item.playableInfo)
    }
}
