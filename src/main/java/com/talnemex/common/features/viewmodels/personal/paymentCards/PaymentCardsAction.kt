/*
 * Actions the payment cards screen sends: requesting a card's deletion, then confirming or
 * dismissing the resulting dialog.
 */
package com.talnemex.common.features.viewmodels.personal.paymentCards

import com.talnemex.common.payments.cards.PaymentCardItem

sealed class PaymentCardsAction {
    data class DeleteCard(val card: PaymentCardItem) : PaymentCardsAction()

    sealed class DialogAction : PaymentCardsAction() {
        object Dismiss : DialogAction()

        data class Confirm(val card: PaymentCardItem) : DialogAction()
    }
}
