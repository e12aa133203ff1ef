package com.talnemex.common.features.viewmodels.personal.paymentCards

import com.talnemex.common.payments.cards.PaymentCardItem

/**
 * The delete confirmation that the saved cards screen shows: the card waiting for the user's answer.
 */
data class PaymentCardsActionState(val card: PaymentCardItem)
