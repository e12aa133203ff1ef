package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import com.talnemex.common.content.sport.items.MatchHighlightItem

/**
 * Highlights row, keyed by highlight id.
 */
@Composable
internal fun MatchHighlightsRow(highlights: List<MatchHighlightItem>, fragment: MatchDetailsFragment) =
    LazyRow(
        content = {
            items(
                count = highlights.size,
                key = MatchHighlightsKeyProvider(highlights),
                itemContent = MatchHighlightItemContent(highlights, fragment)
            )
        }
    )
