package payment

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide signal that a payment made in a payment form (the new card form) went through.
 */
object PaymentCompletion {
    private val completions = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Each completed payment, as it is reported. */
    val events: SharedFlow<Unit> = completions.asSharedFlow()

    fun notifyCompleted() {
        completions.tryEmit(Unit)
    }
}
