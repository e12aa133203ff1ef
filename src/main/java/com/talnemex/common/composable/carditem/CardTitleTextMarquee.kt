/*
 * Shows a title on one line with an ellipsis. Once layout reports that it overflows its width, a
 * faded-edge marquee is added and the caller is told of each overflow change.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.talnemex.common.R
import com.talnemex.common.utils.addBasicMarqueeWithFadedEdge
import com.talnemex.common.utils.runComposeIf

@Composable
private fun CardTitleText(
    title: String?,
    fontStyle: TextStyle,
    fontWeight: FontWeight,
    onTitleOverflow: (Boolean) -> Unit
) {
    // Remembered across recompositions so each layout is compared with the last reported value.
    var didOverflow by remember {
        mutableStateOf(false)
    }
    TextNullage(
        text = title,
        style = fontStyle,
        fontWeight = fontWeight,
        modifier = Modifier.runComposeIf({ didOverflow }) {
            val spacing = dimensionResource(R.dimen.marquee_spacing)
            addBasicMarqueeWithFadedEdge(MaterialTheme.colors.background, spacing)
        },
        onClick = null,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = {
            if (didOverflow != it.didOverflowWidth) {
                // Writing the state recomposes with the marquee; the callback fires only on a
                // change.
                didOverflow = it.didOverflowWidth
                onTitleOverflow(it.didOverflowWidth)
            }
        }
    )
}
