/*
 * Turns the repository's card stream plus a held pending-deletion value into one screen state.
 * DeleteCard stores the chosen card so dialogState becomes non-null; Confirm launches the delete
 * and clears it; Dismiss only clears it.
 */
package com.talnemex.common.features.viewmodels.personal.paymentCards

import com.talnemex.common.content.paymentCards.PaymentCardsRepository
import com.talnemex.common.utils.FlowUtils
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import toothpick.InjectConstructor

@InjectConstructor
class ObservePaymentCardsState(
    private val paymentCardsRepository: PaymentCardsRepository,
) {

    private val state = FlowUtils.createState<PaymentCardsActionState?>(null)

    fun observeState(): Flow<PaymentsCardsState> {
        // combine emits once both sources have a value, then again whenever either changes, so
        // closing the dialog re-emits the current list.
        return combine(paymentCardsRepository.observePaymentCards(), state) { cards, deleteCard ->
            PaymentsCardsState(
                cards = cards.toImmutableList(),
                dialogState = deleteCard
            )
        }
    }

    fun onAction(action: PaymentCardsAction) {
        when (action) {
            is PaymentCardsAction.DeleteCard -> {
                state.value = PaymentCardsActionState(action.card)
            }

            is PaymentCardsAction.DialogAction.Confirm -> {
                // Deletion runs in its own scope, independent of the caller's lifecycle
                CoroutineScope(Dispatchers.IO).launch {
                    paymentCardsRepository.deleteCard(action.card)
                }
                // Cleared without waiting for the delete, so the dialog closes while the card may
                // still be listed until the repository emits.
                state.value = null
            }

            PaymentCardsAction.DialogAction.Dismiss -> {
                state.value = null
            }
        }
    }
}
