/*
 * An empty view model that gives the external payment screen a ViewModel type to bind.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.externalPayment

import androidx.lifecycle.ViewModel

class ExternalPaymentViewModel : ViewModel()
