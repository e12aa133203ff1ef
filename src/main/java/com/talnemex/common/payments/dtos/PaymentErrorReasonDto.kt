package com.talnemex.common.payments.dtos

/**
 * The server's reason for a failed payment: code is matched by PaymentStatus.parseErrorReason,
 * message is shown as is.
 */
data class PaymentErrorReasonDto(
    val code: String?,
    val message: String?
)
