package com.talnemex.common.content.paymentCards

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.content.paymentMethods.PaymentMethodItem
import com.talnemex.common.payments.cards.PaymentCardItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import paymentupdates.PendingPaymentUpdate
import toothpick.InjectConstructor

@InjectConstructor
class PaymentCardsRepository {
    fun observePaymentCards(): Flow<List<PaymentCardItem>> = RepositoryHolder.paymentMethodsRepository
        .observeAvailablePaymentMethods()
        .mapLatest {
            // Keeps only saved cards, dropping in-app, promo and other method kinds.
            it.filterIsInstance<PaymentMethodItem.Direct.ExistingCard>().map { card -> card.card }
        }

    suspend fun deleteCard(paymentCardItem: PaymentCardItem) {
        // A failed delete is held here; only a cancellation is rethrown, after the notification
        // below, since the caller runs the delete detached, with no handler for other failures.
        val result = runCatching {
            ApiSet.payments.deletePaymentMethod(paymentCardItem.id)
        }
        // Runs even when the delete fails, so observers reload the method list either way.
        PendingPaymentUpdate.notifyPaymentMethodsChanged()
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }
    }
}
