/*
 * Adapts a highlight list into a LazyRow item lambda that renders highlights[index] through the
 * fragment's MatchHighlight.
 */
package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talnemex.common.content.sport.items.MatchHighlightItem

/**
 * Index must stay below highlights.size.
 */
internal fun MatchHighlightItemContent(highlights: List<MatchHighlightItem>, fragment: MatchDetailsFragment): @Composable LazyItemScope.(Int) -> Unit =
    { index ->
        fragment.MatchHighlight(highlights[index])
    }
