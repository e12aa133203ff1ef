/*
 * Holds the position of one page in a list response.
 */
package com.talnemex.common.api.meta

class Pagination(val limit: Int = 0, val offset: Int = 0, val count: Int = 0, val total: Int = 0) {
    /**
     * For example, offset 20, count 10 and total 45 give 30 < 45, so more items remain and
     * nextOffset is 30.
     */
    val hasMore: Boolean
        get() = offset + count < total

    val nextOffset: Int
        get() = offset + count
}
