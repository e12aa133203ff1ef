package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.ui.content.AgeRestrictionTag

/**
 * Age restriction tag over the match preview, shown only for a non-blank rating tag.
 */
@Composable
internal fun BoxScope.MatchPreviewContent(programEvent: ProgramEventItem?) {
    // A tag made only of whitespace counts as missing, so no empty badge is drawn.
    programEvent?.ratingItem?.tag?.trim()?.takeIf(String::isNotBlank)?.let {
        AgeRestrictionTag(it)
    }
}
