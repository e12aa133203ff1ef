/*
 * Composables and helpers for a content details screen. ProductsView puts the action row inside
 * the screen's dialog slot and supplies a sign-in gate. ActionsRow lays out vote, favorite and
 * download buttons that all act through handlers held by one view model, and sends playback of
 * downloaded content to the player overlay. getDialogUiState builds the question dialog that warns
 * when access is about to expire. The remaining functions size the cast cards, show the
 * availability panel and filter destination codes.
 */
package com.talnemex.smartphone.screens.contentDetails

import ag.StringRes
import ag.ViewIds

import android.content.res.Resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.downloads.DownloadButton
import com.talnemex.common.content.downloads.initDownloadContentHolder
import com.talnemex.common.content.favorites.FavoriteButton
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.talnemex.common.api.UserInfo
import com.talnemex.common.composable.Actors
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.Person
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.smartphone.screens.calculateGridColumnWidth
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import kotlinx.collections.immutable.ImmutableList
import res.LayoutSpec
import com.talnemex.common.content.votes.VoteDownButton
import com.talnemex.common.content.votes.VoteUpButton
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.contentDetails.VodContentDetailsViewModel
import com.talnemex.common.helpers.time.DurationFormatter
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.utils.textColor
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.CustomAlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.main.Router

import java.util.Date

import kotlinx.coroutines.flow.combine

@Composable
internal fun ActionsRow(
    data: VodContentDetailsViewModel<*>,
    parentDialogsHolder: ScreenDialogsHolder,
    router: Router,
    onSignIn: () -> Unit,
    runIfAuthorizedOrSignIn: (() -> Unit) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Buttons sit 50 dp apart and the group is centred horizontally, so extra width goes to
        // the sides rather than between buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(50.dp, Alignment.CenterHorizontally),
        ) {
            // Both vote buttons share data.voteContentHandler and, like the favorite button, call
            // onSignIn directly instead of going through runIfAuthorizedOrSignIn.
            VoteUpButton(
                voteHandler = data.voteContentHandler,
                onSignInRequired = onSignIn,
            )
            VoteDownButton(
                voteHandler = data.voteContentHandler,
                onSignInRequired = onSignIn,
            )
            FavoriteButton(
                handler = data.favoriteContentHandler,
                onSignIn = onSignIn,
            )
            // Built before the download button, which receives this holder. Playing a download
            // opens the player overlay with autoplay on and the screen's related content context;
            // going to content does nothing here.
            val downloadContentDialogsHolder =
                initDownloadContentHolder(
                    downloadHandler = data.downloadContentHandler,
                    parentDialogsHolder = parentDialogsHolder,
                    onPlayContent = { contentIdentity ->
                        router.setPlayerOverlay(
                            PlayerOverlayArguments(
                                initialContent = PlayerInitialContent.ByContentIdentity(
                                    contentIdentity
                                ),
                                relatedContentContext = data.relatedContentContext,
                                autoplay = true,
                            )
                        )
                    },
                    onGoToContent = { },
                )
            // The download info map serves only as a trigger: its value is dropped, but each
            // change re-emits the current item so the button recomposes with fresh download state.
            // combine waits until both flows have emitted once, and until then item stays null.
            val item by data.stateHandler
                .contentFlow
                .combine(data.downloadContentHandler.downloadInfoMap) { state, _ -> state.item }
                .collectAsState(initial = null)
            item?.let {
                // The lambda forwards each action to runIfAuthorizedOrSignIn, which decides
                // whether the action runs or sign-in is requested.
                DownloadButton(
                    downloadHandler = data.downloadContentHandler,
                    dialogsHolder = downloadContentDialogsHolder,
                    item = it,
                    runIfAuthorizedOrSignIn = { action -> runIfAuthorizedOrSignIn(action) },
                )
            }
        }
    }
}

@Composable
private fun Message(text: String, ) {
    // Dialog body text spanning the full width, in body1 style with the theme colour from
    // textColor().
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        style = MaterialTheme.typography.body1,
        color = MaterialTheme.colors.textColor(),
    )
}

/**
 * Builds a question dialog that says how long access remains, with dismiss and play buttons wired
 * to the given callbacks.
 */
fun getDialogUiState(
    resources: Resources,
    contentType: ContentType,
    accessExpiresAt: Date,
    onDismiss: () -> Unit,
    onPlay: () -> Unit
): CustomAlertDialogUiState {
    // Movies and series get their own noun, and every other content type falls back to the generic
    // one.
    val type = when (contentType) {
        ContentType.MOVIES -> StringRes.movie
        ContentType.SERIES -> StringRes.series
        else -> StringRes.content
    }
    val typeString = resources.getString(type).lowercase()
    // Milliseconds until expiry by ManagerHolder.ntp rather than the system clock. For access
    // ending two hours from now this is 7,200,000, and it turns negative once that time has
    // passed.
    val remaining = accessExpiresAt.time - ManagerHolder.ntp.currentTimeMillis()
    val (amount, unit) = DurationFormatter.formatQuantity(
        resources = resources,
        durationMillis = remaining,
    )
    // The amount, the unit and the lower-cased type are passed as format arguments in that order.
    val message = resources.getString(StringRes.accessExpiresMessage, amount, unit, typeString)
    return CustomAlertDialogUiState(
        type = AlertDialogType.Question(
            dismissButton = DialogButtonInfo(
                text = resources.getString(StringRes.dismiss),
                onClick = onDismiss,
            ),
            confirmButton = DialogButtonInfo(
                text = resources.getString(StringRes.play),
                onClick = onPlay,
            ),
        ),
        title = DialogContent.TextContent(resources.getString(StringRes.accessExpiresTitle)),
        message = DialogContent.ComposableContent {
            // The message string is computed before the dialog is built, so the remaining time
            // shown does not count down while the dialog stays open.
            Message(text = message)
        },
    )
}

/**
 * Returns false only for the two excluded ViewIds destinations; every other code, including
 * unknown ones, counts as supported.
 */
fun isSupportedCode(code: Int): Boolean {
    return when (code) {
        ViewIds.excludedDestination,
        ViewIds.otherExcludedDestination -> false
        else -> true
    }
}

/**
 * The cast row of a details screen: one column of the actors grid per actor, a card opens the
 * person's page.
 */
@Composable
internal fun ActorsList(actors: ImmutableList<Person>?, maxWidth: Dp, router: Router) {
    val resources = LocalContext.current.resources
    // maxWidth is converted to pixels for calculateGridColumnWidth, and the result is converted
    // back to Dp. At density 2, a width of 360 dp goes in as 720 px.
    val cardWidth = with(LocalDensity.current) {
        calculateGridColumnWidth(LayoutSpec.PERSON, resources, maxWidth.roundToPx()).toDp()
    }
    // A card click passes the clicked item to router.navigateToCardItem.
    Actors(actors, cardWidth) { router.navigateToCardItem(it) }
}

/** The availability warning of a details screen, in the host's Material theme. */
@Composable
internal fun PlayScreenPanel(availability: WatchAvailabilityState) {
    // AvailabilityThemeContent returns a composable function, which is invoked at once within this
    // composition.
    AvailabilityThemeContent(availability).invoke()
}

/**
 * The actions of a details screen (votes, favorites, download) under the screen's dialog slot:
 * [dialogState] shows over them; actions for signed-in users ask the others to sign in.
 */
@Composable
internal fun ProductsView(
    viewModel: VodContentDetailsViewModel<*>,
    dialogState: UiState?,
    dialogsHolder: ScreenDialogsHolder,
    router: Router,
    onSignIn: () -> Unit,
) {
    CustomDialog(dialogState) {
        // Only the download button uses this gate. It checks UserInfo.isAuthorized when the action
        // fires, not when the row is composed.
        ActionsRow(viewModel, dialogsHolder, router, onSignIn) { action ->
            if (UserInfo.isAuthorized()) action() else onSignIn()
        }
    }
}

/**
 * The related content a details screen was opened from (a collection, the downloads): playing
 * continues through it, so the player gets it with [onPlay]; nothing shows without one.
 */
@Composable
internal fun RelatedContextLoader(context: RelatedContentContext, onPlay: () -> Unit) {
    if (context == RelatedContentContext.Empty) return
}
