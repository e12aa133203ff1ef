/*
 * Lists the states a new-card payment web form can report, each paired with the event code string
 * the form sends. fromCode maps a code back to a state and returns null for a null or unknown
 * code. The helpers group LOADING, CREATING and PROCESSING as in progress, and COMPLETED and
 * SUCCESS as finished.
 */
package com.talnemex.smartphone.screens.payments.indirectPayments.newCardPayment

enum class NewCardPaymentStatus(val code: String) {
    LOADING("loading"),
    IDLE("loaded"),
    CREATING("transaction-creating"),
    PROCESSING("transaction-waiting"),
    ERROR("transaction-error"),
    COMPLETED("transaction-completed"),
    SUCCESS("transaction-success");

    val isInProgress get() = isLoading || isCreating || isProcessing
    val isFinished get() = this == COMPLETED || this == SUCCESS
    val isCreating get() = this == CREATING
    val isError get() = this == ERROR
    val isLoading get() = this == LOADING
    val isProcessing get() = this == PROCESSING

    companion object {
        fun fromCode(code: String?) = code?.let { values().firstOrNull { it.code == code } }
    }
}
