/*
 * Builds an audioshow details screen in Compose: a cover and back button inside a collapsing
 * toolbar, then the title, the vote, favorite and download buttons, an expandable description with
 * details and rating, and one row per part. State comes from the view model's stateHandler.
 * BindPageToComposable draws each content state, while a LaunchedEffect passes every emitted state
 * to AudioshowScreenStateEffect. The uiState slot is shared: the age-restriction watcher and the
 * subscribe flows write it, and CustomDialog reads it around the screen. Tapping a part, or the
 * callback given to the download holder, opens the player overlay through router.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import coil.compose.rememberAsyncImagePainter
import com.talnemex.common.composable.CollapsingToolbar
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.contentDetails.getDetailsList
import com.talnemex.common.content.downloads.DownloadButton
import com.talnemex.common.content.downloads.initDownloadContentHolder
import com.talnemex.common.content.favorites.FavoriteButton
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.votes.VoteDownButton
import com.talnemex.common.content.votes.VoteUpButton
import com.talnemex.common.dialog.DownloadDialogHolder
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.ui.content.PreviewWithOverlay
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.utils.progressBackground
import com.talnemex.common.utils.ratingIcon
import com.talnemex.common.utils.textPrimary
import com.talnemex.common.utils.textSecondary
import com.talnemex.smartphone.composable.widgets.Label
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.hasBackStackEntry
import com.talnemex.smartphone.screens.channelDetails.IEulaAcceptanceFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.watchAgeRestriction
import com.talnemex.smartphone.util.composables.WatchAvailabilityButtonHandler
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding as bottomMargin
import downloads.performDownloadAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import com.talnemex.smartphone.R.color as ColorRes
import res.DimenRes
import res.DrawableRes
import resources.ViewIds as IdRes
import res.StringRes
import viewmodel.AudioshowDetailsViewModel

class AudioshowDetailsFragment :
    ComposeFragment<AudioshowDetailsViewModel>(AudioshowDetailsViewModel::class, AudioshowDetailsFragmentFactory),
    ISubscribeFragment,
    IEulaAcceptanceFragment {

    /**
     * Starts false. It is internal, so code in this module that receives the fragment, such as the
     * state effect created in content, can read or set it.
     */
    internal var stateReceived = false

    /**
     * Returns the inherited data property, so every handler below reaches the view model through
     * one call.
     */
    internal fun getViewModel() = data

    /**
     * Holds the latest UiState for CustomDialog and starts as null. Because it is Compose state, a
     * write from the watchers in observeData or onViewLifecycleCreated recomposes the content that
     * reads uiState.value.
     */
    private val uiState = mutableStateOf<UiState?>(null)

    /**
     * Lazy, because requireActivity() throws while the fragment is detached. Creation waits until
     * the first composition of Audioshow reads it.
     */
    private val parentDialogsHolder by lazy { ScreenDialogsHolder(requireActivity(), this) }

    /**
     * The getter builds a new lambda on every read. That lambda navigates to the auth destination,
     * and the vote, favorite and sign-in paths call it when a user action needs an account.
     */
    private val onSignIn: () -> Unit
        get() = { findNavController().navigate(IdRes.auth) }

    /**
     * The view model itself serves as the subscribe handler, so ISubscribeFragment's helpers work
     * against the same object the screen reads.
     */
    override val subscribeHandler: ISubscribeHandler
        get() = getViewModel()

    /**
     * The view model also serves as the EULA handler that collectEulaFlows relies on.
     */
    override val eulaAcceptance: WithEulaAcceptance
        get() = getViewModel()

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // Each content state from stateHandler is drawn inside CustomDialog, which receives the
        // current uiState value alongside the screen.
        BindPageToComposable(getViewModel().stateHandler) { content ->
            CustomDialog(uiState.value) {
                Audioshow(content)
            }
        }
        // Keyed on Unit, so the collector starts once per entry of content into composition.
        // collectLatest cancels an unfinished onState call when a newer state arrives, and a fresh
        // AudioshowScreenStateEffect is built for every state.
        LaunchedEffect(Unit) {
            getViewModel().stateHandler.contentFlow.collectLatest {
                AudioshowScreenStateEffect(this@AudioshowDetailsFragment).onState(it)
            }
        }
    }

    /**
     * Runs after the base observers. It maps contentFlow down to each state's availability, and
     * whatever UiState the age-restriction check yields is written into uiState.
     */
    override fun observeData() {
        super.observeData()
        // The availability part of each state is watched, mapped from the content flow.
        watchAgeRestriction(this, getViewModel().stateHandler.contentFlow.map { it.availability }, getViewModel()) {
            uiState.value = it
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Subscribe results go into the same uiState slot as the age-restriction result, so the
        // last writer decides what CustomDialog gets.
        collectSubscribeFlows({ uiState.value = it })
        collectEulaFlows()
    }

    @Composable
    private fun Audioshow(screenState: AudioshowDetailsScreenState) {
        // Rebuilt on each composition of Audioshow. The first callback receives a content identity
        // and opens the player overlay for it with the related-content context and true. The
        // second callback does nothing.
        val downloadDialogHolder = initDownloadContentHolder(
            getViewModel().downloadHandler,
            parentDialogsHolder,
            { identity ->
                router.setPlayerOverlay(
                    PlayerOverlayArguments(
                        PlayerInitialContent.ByContentIdentity(identity),
                        getViewModel().relatedContentContext,
                        true
                    )
                )
            },
            {}
        )
        // The per-state item feeds every section below.
        val item = screenState.item

        // Gets the current availability, the initial identity, the autoplay flag and overlay
        // arguments for the initial content, plus the promo code. The whole screen is passed as
        // its trailing content.
        WatchAvailabilityButtonHandler(
            getViewModel(),
            screenState.availability,
            getViewModel().initialContentIdentity,
            getViewModel().autoplay,
            PlayerOverlayArguments(
                PlayerInitialContent.ByContentIdentity(getViewModel().initialContentIdentity),
                getViewModel().relatedContentContext,
                true
            ),
            promoCode = getViewModel().promoCodeItem,
        ) {
            Box(Modifier.fillMaxSize()) {
                // The first lambda fills the collapsible header, with the preview emitted before
                // the toolbar. The content lambda holds the scrolling sections.
                CollapsingToolbar(
                    {
                        AudioshowPreview(item.info)
                        AudioshowToolbar()
                    },
                    content = {
                        Column {
                            // Sections are stacked in this order: title and actions, then the
                            // description block, then the parts list.
                            AudioshowTitle(item, downloadDialogHolder)
                            AudioshowDescription(item)
                            AudioshowParts(item, screenState.playingPartId, downloadDialogHolder)
                        }
                    }
                )
            }
        }
    }

    @Composable
    fun AudioshowToolbar() {
        // The title is left empty so only the back arrow shows. The arrow appears only when
        // hasBackStackEntry() reports something to return to, and tapping it calls navigateUp.
        TopAppBar(
            title = AudioshowDetailsComposables.emptyContent,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            navigationIcon = {
                if (hasBackStackEntry()) {
                    IconButton(onClick = { findNavController().navigateUp() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            },
            backgroundColor = Color.LightGray,
            elevation = 0.dp,
        )
    }

    @Composable
    fun AudioshowPreview(info: AudioshowDetailsItem.Info) {
        // The 215dp size includes the padding, so the visible cover is 215dp minus twice
        // horizontal_padding. With a padding of 16dp that gives 183dp. The clip comes after the
        // padding, so the rounded corners fall on that inner area.
        Box(
            Modifier
                .size(215.dp)
                .padding(dimensionResource(DimenRes.horizontal_padding))
                .clip(RoundedCornerShape(12.dp))
        ) {
            // The 1f aspect ratio keeps the cover square, and Crop fills that square without
            // letterboxing.
            PreviewWithOverlay(
                info.cover,
                aspectRatio = 1f,
                contentScale = ContentScale.Crop,
            )
        }
    }

    @Composable
    fun AudioshowTitle(item: AudioshowDetailsItem, downloadDialogHolder: DownloadDialogHolder) {
        // The title is trimmed before use. A title of "  Story  " shows as "Story", and an
        // all-blank title becomes null, so no Text is emitted.
        val title = item.info.title.trim().takeIf { it.isNotBlank() }
        if (title != null) {
            Text(
                title,
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = dimensionResource(DimenRes.horizontal_padding),
                        top = dimensionResource(DimenRes.horizontal_padding),
                        end = dimensionResource(DimenRes.horizontal_padding)
                    ),
                color = MaterialTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h6
            )
        }

        val subtitle = item.info.subtitle
        // The subtitle is shown only when non-null. Unlike the title it isn't trimmed, so a blank
        // subtitle still takes a line plus vertical padding.
        if (subtitle != null) {
            Text(
                item.info.subtitle ?: "",
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = dimensionResource(DimenRes.vertical_padding)),
                color = MaterialTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2
            )
        }

        // SpaceBetween spreads the four buttons so the first and last touch the edges of the area
        // left after 57dp of padding on each side.
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 57.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Up and down votes share the audioshowVote handler, so they read and change one vote
            // state.
            VoteUpButton(
                voteHandler = getViewModel().audioshowVote,
                onSignInRequired = onSignIn
            )
            VoteDownButton(
                voteHandler = getViewModel().audioshowVote,
                onSignInRequired = onSignIn
            )
            FavoriteButton(
                handler = getViewModel().audioshowFavorite,
                onSignIn = onSignIn
            )
            // Downloads the whole item. Any action it needs to run is handed to
            // performDownloadAction together with this fragment.
            DownloadButton(
                getViewModel().downloadHandler,
                downloadDialogHolder,
                item,
                runIfAuthorizedOrSignIn = { action -> performDownloadAction(this@AudioshowDetailsFragment, action) }
            )
        }
    }

    @Composable
    fun AudioshowDescription(item: AudioshowDetailsItem) {
        // rememberSaveable keeps the flag through configuration changes and state restoration. It
        // starts collapsed, and tapping the description or the details list flips it.
        var descriptionCollapsed by rememberSaveable { mutableStateOf(true) }

        // Trimmed like the title, so a null or blank description emits no Text.
        val description = item.info.description?.trim()?.takeIf { it.isNotBlank() }
        if (description != null) {
            // While collapsed the text is capped at 3 lines with an ellipsis. Expanding lifts the
            // cap to Int.MAX_VALUE.
            Text(
                description,
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable { descriptionCollapsed = !descriptionCollapsed }
                    .padding(
                        horizontal = dimensionResource(DimenRes.horizontal_padding),
                        vertical = dimensionResource(DimenRes.vertical_padding)
                    ),
                color = MaterialTheme.colors.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (descriptionCollapsed) 3 else Int.MAX_VALUE,
                style = MaterialTheme.typography.body2
            )
        }

        val detailsList = item.info.getDetailsList()
        // The details appear only while the description is expanded and getDetailsList returned at
        // least one entry.
        if (!descriptionCollapsed && detailsList.isNotEmpty()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(DimenRes.horizontal_padding))
                    .clickable { descriptionCollapsed = !descriptionCollapsed },
                verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenRes.vertical_padding))
            ) {
                // Each entry shows its title above its value in a nested Column. Spacing between
                // entries comes from spacedBy on the outer Column.
                for (detailsItem in detailsList) {
                    Column {
                        Text(
                            detailsItem.title,
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.body2
                        )
                        Text(
                            detailsItem.value,
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = dimensionResource(DimenRes.horizontal_padding),
                    vertical = dimensionResource(DimenRes.vertical_padding)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null or non-positive rating hides the star and the number. A userRating of 4.5f
            // shows "4.5", 4f shows "4.0", and 0f shows nothing.
            val rating = item.info.userRating?.takeIf { it > 0f }?.toString()
            if (rating != null) {
                // The star is loaded as a Drawable with the activity theme, which is null if the
                // fragment has no activity. Coil's rememberAsyncImagePainter then wraps it, and
                // the image is tinted with the ratingIcon color.
                val drawable = ResourcesCompat.getDrawable(resources, DrawableRes.ic_star, activity?.theme)
                val painter = rememberAsyncImagePainter(drawable)
                Image(
                    painter,
                    null,
                    Modifier
                        .size(20.dp)
                        .padding(end = dimensionResource(DimenRes.small_padding)),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.ratingIcon)
                )
                Text(
                    rating,
                    Modifier
                        .wrapContentWidth()
                        .padding(end = dimensionResource(DimenRes.horizontal_padding)),
                    color = MaterialTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }

            // The rating tag label is shown independently of the star, so the row can hold either
            // one, both, or neither.
            val tag = item.info.ratingItem?.tag
            if (tag != null) {
                Label(
                    label = tag,
                    textColor = MaterialTheme.colors.onSurface,
                    backgroundColor = MaterialTheme.colors.surface
                )
            }
        }
    }

    @Composable
    fun AudioshowParts(item: AudioshowDetailsItem, playingPartId: String?, downloadDialogHolder: DownloadDialogHolder) {
        // The bottom padding from lazyColumnBottomContentPadding keeps the last part clear of
        // whatever overlays the bottom of the screen.
        Column(
            Modifier
                .fillMaxSize()
                .padding(bottom = bottomMargin())
        ) {
            for (part in item.parts) {
                // Keying by part.id makes each part's composition follow its id when the list
                // changes order, rather than its position.
                key(part.id) {
                    // Only the part whose id equals playingPartId is marked as played. When
                    // playingPartId is null, no part with a non-null id is marked.
                    AudioshowPart(part, part.id == playingPartId, downloadDialogHolder)
                }
            }
        }
    }

    @Composable
    fun AudioshowPart(part: AudioshowDetailsItem.Part, played: Boolean, downloadDialogHolder: DownloadDialogHolder) {
        Column(
            Modifier
                .fillMaxSize()
                .wrapContentHeight()
                .clickable {
                    // Tapping a part opens the overlay on that part's identity with autoplay true.
                    // Unlike the overlay built for the initial content, no relatedContentContext
                    // is passed here.
                    router.setPlayerOverlay(
                        PlayerOverlayArguments(
                            PlayerInitialContent.ByContentIdentity(part.identity),
                            autoplay = true
                        )
                    )
                }
                .padding(
                    horizontal = dimensionResource(DimenRes.horizontal_padding),
                    vertical = dimensionResource(DimenRes.vertical_padding)
                )
        ) {
            Row(
                Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column all the width left after the trailing
                // DownloadButton is measured.
                Column(
                    Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .padding(end = dimensionResource(DimenRes.horizontal_padding))
                ) {
                    // A null or blank name after trimming drops the whole title line, even though
                    // partNumber exists. Otherwise the number and the name are formatted together
                    // through the audioshow_part string.
                    val partName = part.partName?.trim()?.takeIf { it.isNotBlank() }
                    val partNumber = part.partNumber
                    if (partName != null) {
                        Text(
                            stringResource(StringRes.audioshow_part, partNumber, partName),
                            Modifier
                                .fillMaxSize()
                                .wrapContentHeight(),
                            color = MaterialTheme.colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body2
                        )
                    }
                    // The 10dp gap is always added, including when the title line is skipped.
                    Spacer(Modifier.height(10.dp))
                    Row(
                        Modifier
                            .fillMaxSize()
                            .wrapContentHeight()
                            .padding(vertical = dimensionResource(DimenRes.small_padding)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The short duration is trimmed, and a blank result hides the duration
                        // text.
                        val duration = part.formatDurationShort().trim().takeIf { it.isNotBlank() }?.toString()
                        if (duration != null) {
                            Text(
                                duration,
                                Modifier.wrapContentWidth(),
                                color = MaterialTheme.colors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        // The free label is drawn only for parts whose playable info is marked
                        // free.
                        if (part.playableInfo.isFree) {
                            Label(
                                Modifier.padding(horizontal = 12.dp),
                                stringResource(StringRes.free),
                                colorResource(ColorRes.free_label_text),
                                colorResource(ColorRes.free_label_background),
                                FontWeight.Bold
                            )
                        }
                        // The four bar weights and the 20dp size fix the indicator's shape. See
                        // PlayingIndicator for how they turn into bars.
                        if (played) {
                            PlayingIndicator(listOf(1.0f, 0.4f, 0.7f, 0.2f), 20.dp)
                        }
                    }
                }
                // A per-part download button that uses the same handler, dialog holder and
                // authorization path as the item-level button.
                DownloadButton(
                    getViewModel().downloadHandler,
                    downloadDialogHolder,
                    part,
                    runIfAuthorizedOrSignIn = { action -> performDownloadAction(this@AudioshowDetailsFragment, action) }
                )
            }
            // Listening progress bar
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(DimenRes.vertical_padding))
                    .height(1.dp)
            ) {
                // This fills watchedPercents / 100 of the row, so 25 covers a quarter of it. The
                // next Box's fillMaxWidth takes only the width still free in the Row, which paints
                // the remaining three quarters in progressBackground.
                Box(
                    Modifier
                        .background(MaterialTheme.colors.primary)
                        .fillMaxHeight()
                        .fillMaxWidth(part.watchedPercents / 100.0f)
                )
                Box(
                    Modifier
                        .background(MaterialTheme.colors.progressBackground)
                        .fillMaxHeight()
                        .fillMaxWidth()
                )
            }
        }
    }

    @Composable
    private fun PlayingIndicator(weights: List<Float>, size: Dp) {
        Row(Modifier.height(size), verticalAlignment = Alignment.Bottom) {
            val lastIndex = weights.size - 1
            val barWidth = size / weights.size * 0.6f
            val gapWidth = size / weights.size * 0.4f
            for (index in 0..lastIndex) {
                Box(
                    Modifier
                        .fillMaxHeight(weights[index])
                        .width(barWidth)
                        .background(MaterialTheme.colors.primary)
                )
                // Skipping the spacer after the last bar keeps the indicator from ending in a
                // trailing gap.
                if (index < lastIndex) {
                    Spacer(Modifier.width(gapWidth))
                }
            }
        }
    }
}
