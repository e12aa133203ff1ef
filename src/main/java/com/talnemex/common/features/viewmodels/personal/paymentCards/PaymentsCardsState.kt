package com.talnemex.common.features.viewmodels.personal.paymentCards

import aj.b_2
import com.talnemex.common.payments.cards.PaymentCardItem

/**
 * A null dialogState means no confirmation is pending.
 */
data class PaymentsCardsState(
    val cards: b_2<PaymentCardItem>,
    val dialogState: PaymentCardsActionState?,
)
