/*
 * Turns an unsubscription state that needs the user's confirmation into a UI state the payments
 * screen can show. A retention offer becomes a Compose bottom sheet with an optional image, a
 * title, an HTML body and up to two action buttons, while a plain unsubscribe becomes a yes/no
 * alert dialog. The dispatcher function picks the builder by the state's subtype and passes on
 * only the callbacks that builder uses. Every callback receives the state's own subscription, and
 * nothing here holds state: the content lambdas run later, when the screen composes them.
 */
package com.talnemex.smartphone.screens.payments.dialogs

import android.content.res.Resources
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.rememberAsyncImagePainter
import com.google.android.material.textview.MaterialTextView
import com.talnemex.common.api.meta.popup.PopupAction
import com.talnemex.common.content.images.Image as ContentImage
import com.talnemex.common.content.payments.base.UnsubscriptionState
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.BottomSheetUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.defaultAlertDialogButton
import res.R

fun UnsubscriptionState.ConfirmRequired.toDialogUiState(
    resources: Resources,
    onDismissSubscription: (SubscriptionItem) -> Unit,
    onUnsubscribe: (SubscriptionItem) -> Unit,
    onUnsubscribeWithConfirmation: (SubscriptionItem, String?) -> Unit,
    onHandleDeeplink: (Uri) -> Unit,
): UiState {
    // The when is used as an expression, so it must cover every subtype; adding a new
    // ConfirmRequired variant will not compile until it gets a branch here. The Retention branch
    // ignores resources and onUnsubscribe, and the Unsubscribe branch ignores the confirmation and
    // deeplink callbacks.
    return when (this) {
        is UnsubscriptionState.ConfirmRequired.Retention -> this.toDialogUiState(
            handleDeeplink = onHandleDeeplink,
            onUnsubscribeWithConfirmation = onUnsubscribeWithConfirmation,
            onDismissSubscription = onDismissSubscription,
        )

        is UnsubscriptionState.ConfirmRequired.Unsubscribe -> this.toDialogUiState(
            resources = resources,
            onDismissSubscription = onDismissSubscription,
            onUnsubscribe = onUnsubscribe,
        )
    }
}

fun UnsubscriptionState.ConfirmRequired.Retention.toDialogUiState(
    handleDeeplink: (Uri) -> Unit,
    onUnsubscribeWithConfirmation: (SubscriptionItem, String?) -> Unit,
    onDismissSubscription: (SubscriptionItem) -> Unit,
): BottomSheetUiState {
    // Only the first action of each kind is used; any further Deeplink or Confirm actions are
    // dropped, and a kind with no action simply shows no button.
    val deeplinkAction = popup.actions.filterIsInstance<PopupAction.Deeplink>().firstOrNull()
    val confirmAction = popup.actions.filterIsInstance<PopupAction.Confirm>().firstOrNull()
    // Dismissing the sheet reports the same subscription through onDismissSubscription, so the
    // caller can clear the pending state.
    return BottomSheetUiState(
        content = {
            Column(
                modifier = Modifier.padding(dimensionResource(R.dimen.dialog_padding)),
                verticalArrangement = Arrangement.Top
            ) {
                // Without an image the whole 16:9 box is skipped, so the title moves up to the top
                // of the column.
                if (popup.image != null) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9)
                    ) {
                        // The slot size is converted to pixels so that the requested image URL
                        // matches the area it will fill.
                        val widthPx =
                            with(LocalDensity.current) { maxWidth.toPx().toInt() }
                        // Unbounded height: derive it from the width and the 16:9 ratio
                        val heightPx = with(LocalDensity.current) {
                            // For example, a 360dp-wide slot at density 2 is 720px wide, and with
                            // no height bound this gives 720 / (16/9) = 405px.
                            if (maxHeight == 0.dp)
                                (maxWidth.toPx() / (16f / 9)).toInt()
                            else
                                maxHeight.toPx().toInt()
                        }
                        // ContentImage.all receives a one-element list built from popup.image; if
                        // it returns null, the safe call passes a null URL to the painter. Crop
                        // fills the box without distorting the picture.
                        Image(
                            painter = rememberAsyncImagePainter(
                                ContentImage.all(listOfNotNull(popup.image))
                                    ?.getImageUrl(widthPx, heightPx)
                            ),
                            modifier = Modifier.fillMaxSize(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen.dialog_padding)),
                    text = popup.title,
                    textAlign = TextAlign.Center
                )
                // The factory runs once, when the view is created, so the body text is set only at
                // that point; the !! throws if the inflated layout has no more_info_text_view.
                AndroidView(
                    factory = { context ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.dialog_html_copyright, null, false).apply {
                                // popup.body is parsed as HTML, so its markup is rendered as
                                // formatted text rather than shown literally.
                                findViewById<MaterialTextView>(R.id.more_info_text_view)!!.text =
                                    Html.fromHtml(popup.body)
                            }
                    }
                )
                // The deeplink action is the filled, primary button, and its url string is parsed
                // into a Uri before it is handed to the caller.
                if (deeplinkAction != null) {
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            handleDeeplink(Uri.parse(deeplinkAction.url))
                        }
                    ) {
                        Text(text = deeplinkAction.title)
                    }
                }
                // The confirm action is drawn as the secondary outlined button, and its id is sent
                // with the subscription so the caller can tell which confirmation was chosen.
                if (confirmAction != null) {
                    OutlinedButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            onUnsubscribeWithConfirmation(subscription, confirmAction.id)
                        }) {
                        Text(text = confirmAction.title)
                    }
                }
            }
        },
        onDismiss = { onDismissSubscription(subscription) }
    )
}

fun UnsubscriptionState.ConfirmRequired.Unsubscribe.toDialogUiState(
    resources: Resources,
    onDismissSubscription: (SubscriptionItem) -> Unit,
    onUnsubscribe: (SubscriptionItem) -> Unit,
): AlertDialogUiState {
    // The message is the confirmation string with the subscription's product name filled into it.
    // The confirm button uses the unsubscribe label, while the dismiss button takes whatever
    // defaults defaultAlertDialogButton provides.
    return AlertDialogUiState(
        type = AlertDialogType.Question(
            dismissButton = defaultAlertDialogButton {
                // Declining reports the subscription through the same dismissal callback that the
                // retention sheet uses.
                onDismissSubscription(subscription)
            },
            confirmButton = DialogButtonInfo(
                text = resources.getString(R.string.unsubscribe),
                onClick = {
                    onUnsubscribe(subscription)
                }
            ),
        ),
        message = DialogContent.TextContent(
            text = resources.getString(
                R.string.confirm_unsubscribe_from_subscription_message,
                subscription.product.name
            )
        )
    )
}
