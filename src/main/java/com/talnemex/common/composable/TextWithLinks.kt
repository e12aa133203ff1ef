/*
 * Lays out text pieces paired with links as one Text, with each linked piece drawn as clickable
 * inline content. Every link text is measured first and its size is stored in a state map keyed by
 * the link string. Only once every link has a size does it build the annotated string and its
 * inline placeholders. A tap on an inline passes its link to onClick.
 */
package com.talnemex.common.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.sp
import com.talnemex.common.BoolResIds
import com.talnemex.common.utils.MeasureView

private val defaultLinkColor = Color(0xFF1A73EB)

@Composable
fun TextWithLinks(
    textWithLinks: List<Pair<String, String>>,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = MaterialTheme.colors.onSurface,
    linkColor: Color = defaultLinkColor,
    style: TextStyle = MaterialTheme.typography.body1,
    onClick: (String) -> Unit,
    customInlineLinkedText: (String, String, DpSize) -> InlineTextContent = run {
        // The measured size in dp is turned into sp through the density, and getInlineLinkedText
        // reads it back as sp. This keeps the placeholder at the measured size under font scaling.
        // For example, at a font scale of 1.3, a 130 dp width becomes 100 sp, which renders at 130
        // dp again.
        val density = LocalDensity.current
        { text, link, linkTextSize ->
            getInlineLinkedText(
                text = text,
                width = Dp(with(density) { linkTextSize.width.toSp().value }),
                height = Dp(with(density) { linkTextSize.height.toSp().value }),
                style = style.copy(
                    platformStyle = PlatformTextStyle(includeFontPadding = true),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
                color = linkColor,
                onClick = { onClick(link) },
            )
        }
    }
) {
    // Blank links mark plain text. The filter runs again whenever textWithLinks changes.
    val links = remember(textWithLinks) { textWithLinks.filter { it.second.isNotBlank() } }
    // The map is created once, without a key. Links added later start out missing and are filled
    // in as they are measured. Link strings act as both map keys and inline ids, so entries that
    // share a link also share one measurement and one inline.
    val measures = remember { links.map { it.second to null }.toMutableStateMap<String, DpSize?>() }
    // Every link text is measured first so its inline placeholder gets the right size.
    links.forEach { (text, link) ->
        MeasureView(
            {
                // Measured through LinkText, the same composable the placeholder later draws.
                LinkText(text = text, style = style, color = linkColor)
            },
            remember(link) { { size: DpSize -> measures[link] = size } }
        )
    }
    // If the list has no links, all() is true, so plain text shows at once. Otherwise nothing is
    // drawn until every link reports its size.
    if (links.all { measures[it.second] != null }) {
        // Keeps the original order. Blank-link pieces are appended as text, and the others become
        // placeholders whose id is the link string.
        val text = buildAnnotatedString {
            textWithLinks.forEach { (text, link) ->
                if (link.isBlank()) append(text)
                else appendInlineContent(link)
            }
        }
        // The check above guarantees every size here is non-null.
        val inlines = links.associate { (text, link) ->
            link to customInlineLinkedText(text, link, measures[link]!!)
        }
        Text(
            text = text,
            textAlign = textAlign,
            color = color,
            style = style,
            modifier = modifier,
            inlineContent = inlines,
        )
    }
}

/**
 * Draws link text in medium weight with an ellipsis on overflow. A boolean resource decides
 * whether it is underlined.
 */
@Composable
fun LinkText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        style = style.copy(
            platformStyle = PlatformTextStyle(includeFontPadding = true)
        ),
        color = color,
        modifier = modifier,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        textDecoration = if (booleanResource(BoolResIds.underlineLinks)) TextDecoration.Underline else null
    )
}

/**
 * Wraps LinkText in a placeholder whose width and height values are read as sp and centered
 * vertically. The link is clickable and can take focus.
 */
private fun getInlineLinkedText(
    text: String,
    width: Dp,
    height: Dp,
    style: TextStyle,
    color: Color,
    onClick: () -> Unit,
): InlineTextContent = InlineTextContent(
    Placeholder(width.value.sp, height.value.sp, PlaceholderVerticalAlign.Center)
) {
    LinkText(
        text = text,
        style = style,
        color = color,
        modifier = Modifier.clickable(onClick = onClick).focusable(),
    )
}
