/*
 * Builds a content page whose preview and optional description sit above the main content and roll
 * up as the user scrolls. The page also carries a watch-availability button and can start playback
 * on its own. ContentWithNestedViews takes each state from the page-state handler and hands it to
 * WatchAvailabilityButtonHandler. That handler wires availability actions to the view model, opens
 * the player overlay and decides when the button is visible. A small icon switch for favorites is
 * also provided.
 */
package com.talnemex.smartphone.util.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.isReadyToWatch
import com.talnemex.common.content.base.IRelatedContextViewModel
import com.talnemex.common.content.base.WithAvailabilityState
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPreview
import com.talnemex.common.content.watchAvailability.IWatchAvailabilityHandler
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.ui.content.LocalStatusBarHeightDp
import com.talnemex.common.ui.content.OverlayForRolledUpPreview
import com.talnemex.common.ui.content.PreviewWithOverlay
import com.talnemex.common.ui.content.TopBarHeightDp
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.ui.watchAvailability.ActionType
import com.talnemex.common.ui.watchAvailability.BoxWithWatchAvailabilityButton
import com.talnemex.common.ui.watchAvailability.toActionType
import com.talnemex.smartphone.composable.views.NestedBlockState
import com.talnemex.smartphone.composable.views.NestedViews
import com.talnemex.smartphone.composable.views.rememberNestedViewsState
import com.talnemex.smartphone.screens.AvailabilityHandler
import com.talnemex.smartphone.screens.base.LocalHasToolbar
import com.talnemex.smartphone.screens.base.LocalRouter
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import kotlinx.coroutines.flow.collectLatest
import resources.R

/**
 * Draws the page for each state from stateHandler. Nested views get the preview block first and
 * the description block second, when there is one, with Content below them. TopContent is drawn
 * afterwards in the same box and is told whether the preview has rolled up.
 */
@Composable
fun <State, VM> ContentWithNestedViews(
    data: VM,
    stateHandler: PageStateHandler<State>,
    startPlayingContentImmediatelyIfReady: Boolean = false,
    isPreviewVisible: Boolean = true,
    isPreviewFoldable: Boolean = true,
    hidePreviewIfNull: Boolean = false,
    Description: (@Composable (State, unfolded: Boolean) -> Unit)? = null,
    onDescriptionClick: (() -> Unit)? = null,
    isDescriptionFoldable: Boolean = true,
    TopContent: (@Composable BoxScope.(State, isRolledUp: Boolean) -> Unit)? = null,
    Content: @Composable (State) -> Unit,
) where State : WithAvailabilityState, State : WithContentIdentity, State : WithPreview, VM : ViewModel, VM : IWatchAvailabilityHandler, VM : IRelatedContextViewModel {
    BindPageToComposable(stateHandler) { state ->
        val currentState by rememberUpdatedState(state)
        // Starts as true and survives recomposition. Description receives this value as its second
        // argument, and a click on the description flips it only when no onDescriptionClick is
        // given.
        var isCollapsed by remember { mutableStateOf(true) }
        // The player opens by content identity. RelatedContentContext.Empty is used when the view
        // model has no related context.
        val overlayArguments = PlayerOverlayArguments(
            initialContent = PlayerInitialContent.ByContentIdentity(
                currentState.identity
            ),
            relatedContentContext = data.relatedContentContext ?: RelatedContentContext.Empty,
        )

        WatchAvailabilityButtonHandler(
            vm = data,
            availability = state.availability,
            contentIdentity = state.identity,
            startPlayingContentImmediatelyIfReady = startPlayingContentImmediatelyIfReady,
            overlayArguments = overlayArguments,
        ) {
            // Holds the scroll state of the nested blocks, which TopContent also reads below.
            val stateLocal = rememberNestedViewsState()

            val previewBlock: (@Composable (NestedBlockState) -> Unit) = {
                val toolbarHeight = (LocalStatusBarHeightDp.current.value + TopBarHeightDp.value).dp

                val modifier = if (isPreviewFoldable) {
                    // When a toolbar is already present the preview needs no offset. Otherwise the
                    // status bar plus top bar height is converted to pixels; for example, 24dp
                    // plus 56dp gives 80dp, which is 160px at density 2.
                    it.fillIfFoldable(
                        Modifier,
                        if (LocalHasToolbar.current) 0
                        else with(LocalDensity.current) { toolbarHeight.roundToPx() }
                    )
                } else {
                    // isPreviewFoldable is false on this branch, so false is passed here.
                    it.fillIfNotFoldable(Modifier, isPreviewFoldable)
                }

                PreviewWithOverlay(
                    preview = state.preview,
                    modifier = modifier,
                    hidePreviewIfNull = hidePreviewIfNull,
                    isPreviewEnabled = isPreviewVisible,
                ) {
                    // The overlay follows the block's roll-up fraction.
                    OverlayForRolledUpPreview(
                        fraction = it.fractionValue(),
                    )
                }
            }

            // Stays null when Description is absent, and listOfNotNull below then leaves only the
            // preview block.
            val descriptionBlock: (@Composable (NestedBlockState) -> Unit)? =
                if (Description != null) {
                    {
                        if (isDescriptionFoldable) {
                            it.fillIfFoldable(Modifier, 0)
                        } else {
                            it.fillIfNotFoldable(Modifier, false)
                        }
                        // The click lambda is remembered with onDescriptionClick as the key, so it
                        // is rebuilt only when that handler changes.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = remember(onDescriptionClick) {
                                        {
                                            // Without a click handler the description toggles its folding
                                            if (onDescriptionClick == null) {
                                                isCollapsed = !isCollapsed
                                            } else {
                                                onDescriptionClick.invoke()
                                            }
                                        }
                                    }
                                )
                        ) {
                            Description.invoke(state, isCollapsed)
                        }
                    }
                } else null

            // The order of topContent fixes the block indices: the preview is always index 0.
            NestedViews(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentHeight(),
                state = stateLocal,
                topContent = listOfNotNull(
                    previewBlock,
                    descriptionBlock,
                )
            ) {
                Content(state)
            }

            // Index 0 is the preview block, so a positive offset means the preview has scrolled up
            // and TopContent gets isRolledUp as true.
            TopContent?.invoke(this, state, stateLocal.blocks()[0].offsetValue > 0)
        }
    }
}

/**
 * Ignores the new value that Switch reports and only calls onClick, so the caller must flip
 * isFavorite itself.
 */
@Composable
fun FavoriteSwitch(
    isFavorite: Boolean,
    onClick: () -> Unit,
) {
    val turnedOffIcon = ImageVector.vectorResource(id = R.drawable.ic_favorite_off)
    val turnedOnIcon = ImageVector.vectorResource(id = R.drawable.ic_favorite_on)
    Switch(isFavorite, turnedOffIcon, turnedOnIcon, { onClick() })
}

/**
 * Holds no state of its own. A tap reports the opposite of isActive, and the icon changes only
 * once the caller passes the new value back in.
 */
@Composable
fun Switch(
    isActive: Boolean,
    turnedOffIcon: ImageVector,
    turnedOnIcon: ImageVector,
    onClick: (Boolean) -> Unit,
) {
    IconButton(
        onClick = {
            onClick(!isActive)
        }
    ) {
        Icon(if (isActive) turnedOnIcon else turnedOffIcon, "")
    }
}

/**
 * Wraps content in a box with the watch-availability button. It turns availability actions into
 * view-model calls or player navigation. It can auto-play once the content is ready, and it hides
 * the button while the auto-play is pending or while this content is already in the player.
 */
@Composable
fun <VM> WatchAvailabilityButtonHandler(
    vm: VM,
    availability: WatchAvailabilityState?,
    contentIdentity: ContentIdentity,
    startPlayingContentImmediatelyIfReady: Boolean,
    overlayArguments: PlayerOverlayArguments?,
    onPlay: (() -> Unit)? = null,
    promoCode: PromoCodeItem? = null,
    planId: String? = null,
    watchedBefore: Boolean = false,
    content: @Composable (BoxScope.() -> Unit),
) where VM : IWatchAvailabilityHandler {
    val activity = LocalActivity.current
    val router = LocalRouter.current

    // Unless onPlay is given, playing opens the player overlay, and only for content whose type
    // maps to WATCH or LISTEN; other types do nothing. Purchase, EULA and retry actions go to the
    // view model.
    val watchAvailabilityCallbacks = AvailabilityHandler(
        context = activity,
        navController = router.navController,
        onPlay = onPlay
            ?: {
                if (listOf(
                        ActionType.WATCH,
                        ActionType.LISTEN
                    ).contains(contentIdentity.type.toActionType())
                )
                    router.setPlayerOverlay(overlayArguments)
            },
        onPurchaseRequired = {
            vm.resolvePaymentAction(
                purchasable = it,
                promoCode = promoCode,
                planId = planId,
            )
        },
        onEulaAcceptanceRequired = { vm.onEulaAcceptanceRequired(it) },
        onTryAgain = { vm.restartWatchAvailability() }
    )

    // Lets the derived button visibility read the newest availability without being rebuilt for
    // it.
    val updatedAvailability = rememberUpdatedState(availability)
    val viewLifecycleOwner = LocalLifecycleOwner.current
    // Remembered without a key, so a later change of startPlayingContentImmediatelyIfReady does
    // not reset it. Only the effects below change it.
    val startPlayingIfReady = remember { mutableStateOf(startPlayingContentImmediatelyIfReady) }

    // While resumed, auto-play is allowed right away or once the EULA gets accepted
    LaunchedEffect(Unit) {
        // The block starts each time the screen is resumed and is cancelled when it leaves that
        // state. Without immediate start, each EULA-accepted event from the view model arms the
        // auto-play.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (startPlayingContentImmediatelyIfReady) {
                startPlayingIfReady.value = true
            } else
                vm.eventEulaAccepted.collectLatest {
                    startPlayingIfReady.value = true
                }

        }
    }
    // Collects the activity's player state so that the effects and the visibility below react to
    // the player opening or closing.
    val playerState = activity.minimizableState.collectAsState()

    // An opened player cancels the pending auto-play
    LaunchedEffect(playerState.value.state) {
        if (playerState.value.state is MinimizableState.Shown) {
            startPlayingIfReady.value = false
        }
    }

    // Rebuilt when the player state changes. While hidden, the button shows unless the content is
    // ready and auto-play is armed. While shown, it shows unless the player holds this same
    // identity and the content is ready.
    val isAvailabilityButtonShown = remember(playerState.value.state) {
        derivedStateOf {
            when (val currentState = playerState.value.state) {
                is MinimizableState.Hidden -> {
                    !updatedAvailability.value.isReadyToWatch || !startPlayingIfReady.value
                }

                is MinimizableState.Shown -> {
                    playerState.value.playerContent?.identity != contentIdentity || !updatedAvailability.value.isReadyToWatch
                }
            }
        }
    }

    // Runs again whenever the flag or the availability changes. Playback starts only when
    // auto-play is armed and the content is ready, for example when a ready availability arrives
    // after the EULA event.
    LaunchedEffect(startPlayingIfReady.value, availability) {
        if (startPlayingIfReady.value) {
            if (availability.isReadyToWatch) {
                watchAvailabilityCallbacks.onPlay.invoke()
            }
        }
    }

    // A button click goes to the handler's availability routing. The button reflects the latest
    // availability, and its visibility comes from the derived state above.
    BoxWithWatchAvailabilityButton(
        watchAvailabilityState = updatedAvailability.value,
        actionType = contentIdentity.type.toActionType(),
        onWatchAvailabilityButtonClick = watchAvailabilityCallbacks::handleAvailability,
        showButton = isAvailabilityButtonShown.value,
        watchedBefore = watchedBefore,
        planId = planId,
        content = { content() }
    )
}
