/*
 * Renders one competitor as a column that takes half-weight of the enclosing row. The flag is
 * drawn by PreviewWithOverlay inside a fixed 40dp square, and the name sits beneath it as centred
 * body2 text in the theme's content colour.
 */
package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.sport.items.MatchCompetitorItem
import com.talnemex.common.ui.content.PreviewWithOverlay
import com.talnemex.common.utils.contentColor
import resources.Drawables

/**
 * Competitor flag and name, taking half of the score row.
 * The name is shown only when it is not blank.
 */
@Composable
internal fun RowScope.CompetitorPreviewContent(competitor: MatchCompetitorItem) =
    Column(modifier = Modifier.weight(0.5f).wrapContentHeight(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The fixed 40dp box bounds the flag, and aspect ratio 1f with ContentScale.Fit keeps a
        // non-square flag inside it without cropping.
        Box(modifier = Modifier.size(40.dp)) {
            PreviewWithOverlay(
                preview = competitor.flag,
                aspectRatio = 1f,
                contentScale = ContentScale.Fit,
                placeholderRes = Drawables.competitor_placeholder
            )
        }
        // Trimming before the blank check means "  " yields null and drops the Text entirely,
        // while " Spain " is shown as "Spain".
        val name = competitor.name.trim().takeIf(String::isNotBlank)
        if (name != null) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = name,
                color = MaterialTheme.colors.contentColor(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2
            )
        }
    }
