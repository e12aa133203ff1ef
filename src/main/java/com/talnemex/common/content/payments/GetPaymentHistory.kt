package com.talnemex.common.content.payments

import toothpick.InjectConstructor

/**
 * Use case for payment history retrieving
 */
@InjectConstructor
class GetPaymentHistory(private val paymentsRepository: PaymentsRepository) {

    /**
     * Returns list of payment history entries of payer
     */
    suspend operator fun invoke() = paymentsRepository.getPaymentHistory()
}
