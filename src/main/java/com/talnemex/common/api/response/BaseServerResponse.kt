package com.talnemex.common.api.response

import com.talnemex.common.api.meta.ApiErrorDto
import com.talnemex.common.api.meta.Meta

/**
 * The part every server answer has: the meta block and, for a failed call, the list of errors.
 * Gson fills the fields; both default so a body without them still parses.
 */
open class BaseServerResponse(
    val meta: Meta = Meta(),
    val errors: List<ApiErrorDto>? = null
) {
    /**
     * The error codes of the answer, or null when it carried no errors.
     */
    val errorsSet: Set<String>?
        get() = errors?.mapTo(HashSet()) { it.code }

    fun hasError(errorCode: String): Boolean = errors?.any { it.code == errorCode } == true
}
