/*
 * Builds the separate pieces of one content card: the image frame, an optional label, top-end and
 * bottom-end slots, a content tag, an age tag, a catalog line marker and the title block. Each
 * piece is emitted side by side with its own layoutId string, so the caller must wrap this in a
 * layout that finds and places children by those ids. Optional pieces appear only when their card
 * data or slot lambda is present. Image URLs are built from the pixel size passed in, and icon
 * sizes are derived from a fifth of the card width.
 */
package com.talnemex.common.composable.carditem

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.talnemex.common.AppDimens
import com.talnemex.common.AppResources
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.primaryTextColor
import com.talnemex.common.utils.secondaryTextColor
import com.talnemex.common.widgets.cardM3
import com.talnemex.libcommonutils.context.isLightTheme

/**
 * widthPx and heightPx size the image URL requests, while widthDp sizes the icon drawn in the
 * title row. A null topEndContent lets the studio icon fill that slot, and isForceWithoutSubtitles
 * hides the title block even when the item would show it.
 */
@Composable
internal fun CardItemComposableContent(
    item: CardItem,
    widthPx: Int,
    heightPx: Int,
    isFocused: Boolean,
    topEndContent: (@Composable (Modifier) -> Unit)?,
    bottomEndContent: (@Composable (Modifier) -> Unit)?,
    isForceWithoutSubtitles: Boolean,
    widthDp: Dp
) {
    // The requested size is the card size multiplied by focusScale, so a 200x300 px card with
    // scale 1.2 asks for 240x360. toInt truncates any fraction. A null cardImage yields a null
    // URL.
    val imageUrl = item.cardImage()?.getImageUrl(
        (widthPx * item.focusScale()).toInt(),
        (heightPx * item.focusScale()).toInt(),
        null,
        item.cardInfo.contentImage.isBlurred
    )
    // Size.ORIGINAL makes Coil load the image at its own size instead of fitting it to the frame.
    // With no URL the request stays null and CardItemContent receives null.
    val imageRequest: ImageRequest? =
        imageUrl?.let { ImageRequest.Builder(LocalContext.current).data(it).size(Size.ORIGINAL).build() }
    val isPerson = item.layoutType == CardLayoutType.PERSON
    // The Int overload of RoundedCornerShape takes a percentage. 50 percent turns a square frame
    // into a circle, used for actors, audio shows, radio stations or an explicit CIRCLE shape.
    // Every other card gets 4 percent corners.
    val corner = if (item.cardInfo.contentType in listOf(ContentType.ACTORS, ContentType.AUDIOSHOWS, ContentType.RADIO_STATIONS) || item.cardInfo.imageShape == CardInfo.ImageShapeType.CIRCLE ) 50 else 4
    // Clip and shape use the same corner so the image and the focus border follow one outline. The
    // 2 dp white border is drawn only while focused.
    cardM3(
        modifier =
        Modifier
            .aspectRatio(item.layoutType.aspectRatio(), matchHeightConstraintsFirst = false)
            .layoutId("contentImage")
            .clip(RoundedCornerShape(corner)),
        shape = RoundedCornerShape(corner),
        elevation = 0.dp,
        containerColor = Color.Transparent,
        border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
        content = { CardItemContent(imageRequest, isPerson, item) },
    )

    val label = item.cardInfo.label
    if (label != null) {
        // Label colors come from the label data itself, and the text is limited to one centered
        // line.
        Box(
            modifier = Modifier
                .layoutId("label")
                .background(Color(label.backgroundColor), RoundedCornerShape(4.dp))
                .padding(
                    horizontal = dimensionResource(AppDimens.labelHorizontalPadding),
                    vertical = dimensionResource(AppDimens.labelVerticalPadding),
                )
        ) {
            Text(
                modifier = Modifier,
                text = label.name,
                color = Color(label.textColor),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.overline
            )
        }
    }
    (topEndContent)?.let {
        // Invoking a composable lambda returns Unit, which is non-null, so the run branch executes
        // only when topEndContent itself is null.
        it(Modifier.layoutId("topEndPlace"))
    } ?: run {
        // Without custom top-end content the studio icon takes that place
        val studioIconUrl = item.cardInfo.studioIcon?.getImageUrl(widthPx/5, widthPx/5, null, false)
        // The icon is requested at a fifth of the card width in both directions, using integer
        // division: a 300 px card asks for 60x60.
        if (studioIconUrl != null) {
            Image(
                modifier = Modifier
                    .layoutId("topEndPlace")
                    .wrapContentSize(align = Alignment.TopEnd),
                painter = rememberAsyncImagePainter(studioIconUrl),
                contentDescription = null,
            )
        }
    }

    // wrapContentSize keeps the slot content at its own size, pinned to the top end of the area
    // the layout gives it.
    bottomEndContent?.let {
        it.invoke(
            Modifier
                .layoutId("bottomEndPlace").wrapContentSize(align = Alignment.TopEnd)
        )
    }

    val contentTag = item.cardInfo.contentTag
    // The content tag and the age tag share a 70 percent opaque black background and a single text
    // line.
    if (contentTag != null) {
        Box(
            modifier = Modifier
                .layoutId("contentTag")
                .background(Color.Black.copy(0.7f))
                .padding(4.dp)
        ) {
            Text(
                contentTag,
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.overline
            )
        }
    }
    val ageRestrictionTag = item.cardInfo.ageRestrictionTag
    if (ageRestrictionTag != null) {
        Box(
            modifier = Modifier
                .layoutId("age")
                .background(Color.Black.copy(0.7f))
                .padding(4.dp)
        ) {
            Text(
                ageRestrictionTag,
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.overline
            )
        }
    }
    // The serialsLine drawable is shown as a 4 dp marker only for cards flagged with
    // displayCatalogHeader.
    if (item.cardInfo.displayCatalogHeader) {
        Image(
            painterResource(AppResources.serialsLine),
            contentDescription = null,
            modifier = Modifier
                .layoutId("serialsLine")
                .size(4.dp),
            contentScale = ContentScale.Fit,
        )
    }
    // This value is a different one from the studio icon inside the run block: it comes from
    // cardIcon, chosen for the current light or dark theme. A width of zero or less skips the URL
    // entirely.
    val studioIconUrl =
        item.cardInfo.cardIcon.getImage(LocalContext.current.isLightTheme())?.takeIf {
            widthPx > 0
        }?.getImageUrl(widthPx/5, widthPx/5, null, false)

    // The title block is left out if the item has no subtitles or the caller forces that off.
    if (!item.withoutSubtitles && !isForceWithoutSubtitles) {
        Row(
            modifier = Modifier.layoutId("titleLine")
        ) {
            studioIconUrl?.let {
                val painter = rememberAsyncImagePainter(it)
                // Its dp size of widthDp / 5 matches the widthPx/5 pixel request above.
                Image(
                    painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(widthDp / 5, widthDp / 5)
                        .padding(top = (0).dp, end = 4.dp),
                )
            }
            // weight(1f) gives the text column all the row width left after the optional icon.
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .wrapContentWidth()) {
                // Person cards center their column, and the column stacks its children from the
                // bottom.
                Column(
                    modifier = if (isPerson) Modifier.align(Alignment.Center) else Modifier,
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TitleIcon(item.cardInfo.hasReminder, item.cardInfo.modification)
                        // A null title shows as an empty string. Person titles may wrap to two
                        // centered lines, while all others stay on one line, ending with an
                        // ellipsis when cut.
                        Text(
                            text = item.cardInfo.title ?: "",
                            color = MaterialTheme.colors.primaryTextColor(),
                            textAlign = if (isPerson) TextAlign.Center else null,
                            style = item.layoutType.titleStyle(),
                            maxLines = if (isPerson) 2 else 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The subtitle line is added only when a subtitle exists.
                    item.cardInfo.subtitle?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colors.secondaryTextColor(),
                            style = MaterialTheme.typography.caption,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                }
            }
        }
    }
}
