/*
 * Tracks the status of a new-card payment web form and exposes it as a Loadable state that
 * switches to loading while offline. Form messages arrive as JSON with an "event" field and are
 * mapped to a status. A change to COMPLETED or SUCCESS notifies PaymentCompletion, then after five
 * seconds emits a completion event and registers the pending payment. setIdle moves the status to
 * IDLE through the same path.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.newCardPayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.payments.IndirectPaymentItem
import com.talnemex.common.utils.Loadable
import com.talnemex.common.utils.eventFlow
import com.talnemex.common.utils.stateFlow
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import payment.PaymentCompletion

class NewCardPaymentViewModel(val payment: IndirectPaymentItem) : ViewModel() {
    /**
     * This is the private record of the status; state mirrors it only while online.
     */
    private var statusFlow = stateFlow(NewCardPaymentStatus.LOADING)
    val state = stateFlow(Loadable.of(statusFlow.value))
    val completionEvents = eventFlow<Unit>()

    init {
        // While online, every status is copied into state. The loop moves on only when collection
        // throws OfflineError or the app is already offline at the top. It then shows loading and
        // waits on OfflineModeManager.waitFor(true) before checking again.
        viewModelScope.launch(Dispatchers.Main + createStubExceptionHandler()) {
            while (true) {
            if (!OfflineModeManager.isOffline()) {
                try {
                    statusFlow.collect {
                        state.value = Loadable.of(it)
                    }
                } catch (e: OfflineError) {
                    // handled below as going offline
                }
            }
            state.value = Loadable.loading()
            OfflineModeManager.waitFor(true)
            }
        }
    }

    private fun notifyPaymentComplete() {
        PaymentCompletion.notifyCompleted()

        // The delay is 5 seconds, or 5000 ms. Registration is skipped when paymentId is null, but
        // the completion event is still emitted.
        viewModelScope.launch {
            delay(TimeUnit.SECONDS.toMillis(5))
            completionEvents.tryEmit(Unit)
            payment.paymentId?.let {
                ManagerHolder.externalPendingsManager.registerPendingPayment(
                    it,
                    payment.productId,
                    payment.plan.id,
                    payment.analyticInfo,
                )
            }
        }
    }

    private fun updateStatus(status: NewCardPaymentStatus) {
        // A repeated status is ignored. A move from COMPLETED to SUCCESS is still a change,
        // though, so it notifies completion a second time.
        if (statusFlow.value != status) {
            statusFlow.value = status
            if (status in listOf(
                    NewCardPaymentStatus.COMPLETED,
                    NewCardPaymentStatus.SUCCESS
                )
            ) {
                notifyPaymentComplete()
            }
        }
    }

    fun handleWebFormEvent(event: String?) {
        val log = Log
        if (TvLog.isDebugEnabled()) {
            TvLog.d(log.tag, "handleWebFormEvent: \"$event\"")
        }
        // Null events stop here, and unknown codes stop when fromCode returns null.
        if (event == null) return
        NewCardPaymentStatus.fromCode(event)?.let {
            updateStatus(it)
        }
    }

    fun handleWebFormMessage(message: String?) {
        val log = Log
        if (TvLog.isDebugEnabled()) {
            TvLog.d(log.tag, "handleWebFormMessage: \"$message\"")
        }
        try {
            // For example, {"event":"transaction-success"} leads to SUCCESS. Malformed JSON or a
            // missing "event" key throws JSONException, which is printed and otherwise ignored.
            handleWebFormEvent(JSONObject(message).getString("event"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setIdle() {
        updateStatus(NewCardPaymentStatus.IDLE)
    }
}
