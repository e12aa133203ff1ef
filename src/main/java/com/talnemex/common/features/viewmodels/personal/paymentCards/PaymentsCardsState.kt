/*
 * Card screen state: the immutable card list and the pending deletion, null while no dialog shows.
 */
package com.talnemex.common.features.viewmodels.personal.paymentCards

import kotlinx.collections.immutable.ImmutableList
import com.talnemex.common.payments.cards.PaymentCardItem

data class PaymentsCardsState(
    val cards: ImmutableList<PaymentCardItem>,
    val dialogState: PaymentCardsActionState?,
)
