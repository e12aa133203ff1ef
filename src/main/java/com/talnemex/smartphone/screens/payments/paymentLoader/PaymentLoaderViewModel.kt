/*
 * Empty view model that the payment loader fragment hands to its base class.
 */
package com.talnemex.smartphone.screens.payments.paymentLoader

import androidx.lifecycle.ViewModel

class PaymentLoaderViewModel : ViewModel() {

}
