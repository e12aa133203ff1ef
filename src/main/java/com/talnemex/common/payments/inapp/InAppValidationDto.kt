/*
 * Carries an in-app validation id and status; isPending matches status against the exact string
 * "pending".
 */
package com.talnemex.common.payments.inapp

data class InAppValidationDto(
    val id: String,
    val status: String
) {
    val isPending: Boolean get() = this.status == pending

    companion object {
        private const val pending = "pending"
    }
}
