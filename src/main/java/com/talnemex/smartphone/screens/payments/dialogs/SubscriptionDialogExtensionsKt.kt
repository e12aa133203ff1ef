/*
 * Turns each subscription dialog event from SubscribeHandler into an AlertDialogUiState for the
 * screen to show. toDialogUiState dispatches on the event type and, for events with a forward
 * action, wraps that action so it can dismiss the dialog first. It then hands the wrapped callback
 * to a per-event builder. Question dialogs pair the default button, wired to onDismiss, with one
 * action button, while Warning dialogs carry a single button.
 */
package com.talnemex.smartphone.screens.payments.dialogs

import android.content.res.Resources
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.paymentFlow.PaymentMessage
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent.TextContent
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.common.defaultAlertDialogButton
import strings.StringRes

// With dismissBeforeEveryAction set, the dialog is dismissed before its action runs.
fun SubscribeHandler.DialogEvent.toDialogUiState(
    resources: Resources,
    onConfirmSubscribe: () -> Unit,
    goToSubscriptions: () -> Unit,
    goToProfile: () -> Unit,
    onDismiss: () -> Unit,
    closePayments: () -> Unit,
    dismissBeforeEveryAction: Boolean,
): UiState =
    when (this) {
        is SubscribeHandler.DialogEvent.ConfirmSubscribe ->
            confirmSubscribeDialog(
                resources = resources,
                onConfirmSubscribe = {
                    if (dismissBeforeEveryAction) onDismiss()
                    onConfirmSubscribe()
                },
                onDismiss = onDismiss
            )

        is SubscribeHandler.DialogEvent.ConflictingProductsWarning ->
            goToSubscriptionsDialog(
                resources = resources,
                goToSubscriptions = {
                    if (dismissBeforeEveryAction) onDismiss()
                    goToSubscriptions()
                },
                onDismiss = onDismiss
            )

        // FillFullName and PaymentAlreadyInProgress are matched by equality rather than with is,
        // so each builder is called on the object itself, which carries no data; their text comes
        // only from string resources.
        SubscribeHandler.DialogEvent.FillFullName ->
            SubscribeHandler.DialogEvent.FillFullName.goToProfileDialog(
                resources = resources,
                goToProfile = {
                    if (dismissBeforeEveryAction) onDismiss()
                    goToProfile()
                },
                onDismiss = onDismiss
            )

        // A single dismiss button and no wrapped action, so dismissBeforeEveryAction has no effect
        // in this branch or in PaymentError.
        SubscribeHandler.DialogEvent.PaymentAlreadyInProgress ->
            SubscribeHandler.DialogEvent.PaymentAlreadyInProgress.messageDialog(
                resources = resources,
                onDismiss = onDismiss
            )

        is SubscribeHandler.DialogEvent.PaymentError ->
            AlertDialogUiState(
                type = AlertDialogType.Warning(defaultAlertDialogButton(onClick = onDismiss)),
                message = TextContent(errorStatus.resolveMessage(resources))
            )
        // closePayments is passed as is, so unlike the other action branches onDismiss is not
        // called first, whatever dismissBeforeEveryAction is.
        SubscribeHandler.DialogEvent.SuccessSubscriptionWithPromo -> {
            paymentsClosedDialog(resources, closePayments)
        }

    }

/**
 * Question dialog with no title: the default button runs onDismiss, the second confirms, and the
 * body text is built by the event's state from resources.
 */
fun SubscribeHandler.DialogEvent.ConfirmSubscribe.confirmSubscribeDialog(
    resources: Resources,
    onConfirmSubscribe: () -> Unit,
    onDismiss: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        defaultAlertDialogButton(onClick = onDismiss),
        DialogButtonInfo(
            text = resources.getString(StringRes.confirmSubscribeButton),
            onClick = onConfirmSubscribe,
        ),
    ),
    message = TextContent(state.buildMessage(resources))
)

/**
 * Titled Question dialog; run puts PaymentMessage in scope so its formatList can render
 * productsToUnsubscribe as the message body.
 */
fun SubscribeHandler.DialogEvent.ConflictingProductsWarning.goToSubscriptionsDialog(
    resources: Resources,
    goToSubscriptions: () -> Unit,
    onDismiss: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        defaultAlertDialogButton(onClick = onDismiss),
        DialogButtonInfo(
            text = resources.getString(StringRes.goToSubscriptionsButton),
            onClick = goToSubscriptions,
        ),
    ),
    title = TextContent(resources.getString(StringRes.conflictingProductsTitle)),
    message = TextContent(PaymentMessage.run { productsToUnsubscribe.formatList(resources) })
)

/**
 * Fixed-text Question dialog: the second button runs goToProfile and the default one runs
 * onDismiss.
 */
fun SubscribeHandler.DialogEvent.FillFullName.goToProfileDialog(
    resources: Resources,
    goToProfile: () -> Unit,
    onDismiss: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        defaultAlertDialogButton(onClick = onDismiss),
        DialogButtonInfo(
            text = resources.getString(StringRes.goToProfileButton),
            onClick = goToProfile,
        ),
    ),
    message = TextContent(resources.getString(StringRes.fillFullNameMessage))
)

/**
 * Warning with only the default button, which runs onDismiss; no further action is offered.
 */
fun SubscribeHandler.DialogEvent.PaymentAlreadyInProgress.messageDialog(
    resources: Resources,
    onDismiss: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Warning(defaultAlertDialogButton(onClick = onDismiss)),
    message = TextContent(resources.getString(StringRes.paymentInProgressMessage)),
)

/**
 * Not tied to an event type because it needs no event data. Its only button is a custom close
 * button instead of the default one, so leaving this dialog always runs closePayments.
 */
fun paymentsClosedDialog(
    resources: Resources,
    closePayments: () -> Unit,
) = AlertDialogUiState(
    type = AlertDialogType.Warning(
        DialogButtonInfo(
            text = resources.getString(StringRes.closePaymentsButton),
            onClick = closePayments,
        )
    ),
    title = TextContent(resources.getString(StringRes.promoSubscriptionTitle)),
    message = TextContent(resources.getString(StringRes.promoSubscriptionMessage)),
)
