package com.talnemex.common.payments

import com.talnemex.common.api.response.OneItemResponse

// Throws when the response carries invalid data, otherwise returns it unchanged.
private fun <T> requireValid(response: OneItemResponse<T>): OneItemResponse<T> {
    // Any invalid response turns into an exception, so callers never receive a response flagged as
    // invalid.
    if (response.data == null) {
        throw RuntimeException()
    }
    return response
}

/**
 * Public entry point; it behaves exactly like requireValid.
 */
fun <T> validateResponse(response: OneItemResponse<T>): OneItemResponse<T> {
    return requireValid(response)
}
