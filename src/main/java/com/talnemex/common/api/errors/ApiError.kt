/*
 * Carries an HTTP failure as an IOException, with its status, server error ids, optional popup,
 * message and URL, and offers checks on status and error ids; the companion versions accept any
 * Throwable and return false for anything that is not an ApiError.
 */
package com.talnemex.common.api.errors

import com.talnemex.common.api.meta.popup.Popup
import java.io.IOException

data class ApiError(
    val origin: Throwable?,
    val status: Int,
    val errors: Set<String>? = null,
    val popup: Popup? = null,
    val messageText: String? = null,
    val url: String? = null,
) : IOException(messageText, origin) {
    fun isInvalidApiParameterError() = status == 400 && hasError("invalid_api_parameter")
    /**
     * Integer division groups all 5xx codes: 503 / 100 is 5, while 499 / 100 is 4.
     */
    fun isNotFoundOrServerError() = status == 404 || (status / 100 == 5)

    /**
     * A null errors set counts as containing no id.
     */
    fun hasError(errorId: String): Boolean = errors?.contains(errorId) == true
    fun hasAnyError(vararg errorIds: String): Boolean = errorIds.any { hasError(it) }

    fun hasStatus(status: Int): Boolean = this.status == status
    fun hasAnyStatus(vararg statuses: Int): Boolean = statuses.contains(status)

    companion object {
        fun hasError(e: Throwable?, errorId: String) = (e as? ApiError)?.hasError(errorId) ?: false
        fun hasStatus(e: Throwable?, status: Int) = (e as? ApiError)?.hasStatus(status) ?: false
    }
}
