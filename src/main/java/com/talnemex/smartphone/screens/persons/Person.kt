/*
 * Shows one person's details in a single centred column: an optional circular photo, the name, an
 * optional original name, and an HTML description that collapses or expands on tap. Person owns
 * the collapsed flag as remembered state and passes it down with a toggle callback, so
 * PersonDescription holds no state of its own. The photo is requested at the pixel size it
 * occupies on screen, worked out from the current density. Each private text helper adds the
 * shared horizontal padding on top of the modifier the caller passes in.
 */
package com.talnemex.smartphone.screens.persons

import resources.DimenRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.talnemex.common.content.actors.PersonItem
import com.talnemex.common.utils.primaryTextColor
import com.talnemex.common.utils.secondaryTextColor
import com.talnemex.smartphone.util.htmlToAnnotatedString
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun Person(personItem: PersonItem) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // apply makes getImageUrl resolve on the non-null photo; when there is no photo, no image
        // or empty space is laid out and the name moves to the top.
        personItem.photo?.apply {
            val picSize = 180.dp
            // Request the photo at the pixel size it is drawn with
            val loadSize = with(LocalDensity.current){
                // For example, 180dp at a density of 2.75 gives 495.0, which becomes 495 px; toInt
                // drops any fraction.
                picSize.toPx().toInt()
            }
            // Size.ORIGINAL stops Coil from resizing the image to the view, so the only sizing
            // comes from the equal width and height passed to getImageUrl. Crop then fills the
            // 180dp square, and the circle clip trims its corners.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(getImageUrl(loadSize, loadSize))
                        .size(Size.ORIGINAL)
                        .build(),
                    contentScale = ContentScale.Crop,
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(picSize)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        Name(
            personItem.name,
            Modifier.padding(
                top = dimensionResource(DimenRes.nameTopPadding),
                bottom = 0.dp,
            ),
        )
        personItem.originalName?.let {
            OriginalName(
                it,
                Modifier.padding(
                    top = dimensionResource(DimenRes.originalNameTopPadding),
                    bottom = 0.dp,
                ),
            )

        }
        // remember keeps the flag across recompositions of Person, and each new composition starts
        // collapsed.
        var isDescCollapsed by remember { mutableStateOf(true) }
        PersonDescription(
            personItem.descriptionHtml,
            Modifier.padding(
                top = dimensionResource(DimenRes.descriptionPadding),
                bottom = 0.dp,
            ),
            isDescCollapsed,
        ) {
            // Flipping the state recomposes PersonDescription with the other maxLines value.
            isDescCollapsed = !isDescCollapsed
        }

    }
}

@Composable
private fun Name(name: String, modifier: Modifier = Modifier){
    Text(
        text = name,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = dimensionResource(DimenRes.horizontalPadding),
                vertical = 0.dp,
            ),
        color = MaterialTheme.colors.primaryTextColor,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h6,
    )
}

@Composable
private fun OriginalName(originalName: String, modifier: Modifier = Modifier){
    Text(
        text = originalName,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = dimensionResource(DimenRes.horizontalPadding),
                vertical = 0.dp,
            ),
        color = MaterialTheme.colors.secondaryTextColor,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.subtitle1,
    )
}

/**
 * When isCollapsed is left at its default, the description renders fully expanded.
 */
@Composable
private fun PersonDescription(
    desc: String,
    modifier: Modifier = Modifier,
    isCollapsed: Boolean = false,
    onClick: () -> Unit,
){
    val annotated=desc.htmlToAnnotatedString()
    // A description that is blank after HTML conversion renders nothing, so there is no empty
    // clickable strip.
    if (annotated.isNotBlank()) {
        // clickable comes before padding, so taps on the padded margin also toggle the
        // description.
        Text(
            text = annotated,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(onClick = onClick)
                .padding(
                    horizontal = dimensionResource(DimenRes.horizontalPadding),
                    vertical = dimensionResource(DimenRes.descriptionPadding),
                ),
            color = MaterialTheme.colors.primaryTextColor,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body2,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (!isCollapsed) {
                Int.MAX_VALUE
            } else {
                4
            },
        )
    }
}
