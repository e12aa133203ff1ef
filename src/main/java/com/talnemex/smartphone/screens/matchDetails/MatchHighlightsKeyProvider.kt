/*
 * Maps a lazy-list index to that highlight's id, used as its item key.
 */
package com.talnemex.smartphone.screens.matchDetails

import com.talnemex.common.content.sport.items.MatchHighlightItem

internal fun MatchHighlightsKeyProvider(highlights: List<MatchHighlightItem>) = { index: Int ->
    highlights[index].id
}
