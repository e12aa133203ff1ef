/*
 * Holds no state and serves only as the view model type the fragment requires.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.cashPayment

import androidx.lifecycle.ViewModel

class CashPaymentViewModel : ViewModel()
