package paymentupdates

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Tells observers that the user's payment methods changed (a card added or deleted), so they
 * load the list again.
 */
object PendingPaymentUpdate {
    private val _paymentMethodsChangedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val paymentMethodsChangedFlow: SharedFlow<Unit> = _paymentMethodsChangedFlow

    fun notifyPaymentMethodsChanged() {
        _paymentMethodsChangedFlow.tryEmit(Unit)
    }
}
