/*
 * Builds the alert dialog state that asks the user to confirm removing the payment card held by a
 * PaymentCardsActionState.
 */
package com.talnemex.smartphone.screens.personal.paymentCards

import android.content.res.Resources
import com.talnemex.common.StringResources
import com.talnemex.common.features.viewmodels.personal.paymentCards.PaymentCardsActionState
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import com.talnemex.smartphone.screens.common.defaultAlertDialogButton

/**
 * Returns a question dialog. The dismiss button comes from defaultAlertDialogButton with
 * onDismiss, and the confirm button shows the remove string and calls onConfirm. The message
 * formats removeCardMessage with the card's displayName as its argument.
 */
fun PaymentCardsActionState.createRemoveCardDialog(
    resources: Resources,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) = AlertDialogUiState(
    type = AlertDialogType.Question(
        dismissButton = defaultAlertDialogButton(
            onClick = onDismiss
        ),
        confirmButton = DialogButtonInfo(
            text = resources.getString(StringResources.remove),
            onClick = onConfirm
        )
    ),
    message = DialogContent.TextContent(
        text = resources.getString(
            StringResources.removeCardMessage,
            card.displayName
        )
    )
)
