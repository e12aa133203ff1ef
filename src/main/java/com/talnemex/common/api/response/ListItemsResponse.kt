package com.talnemex.common.api.response

import com.talnemex.common.api.meta.Meta

/**
 * A server answer holding a page of items in "data", with the pagination in meta.
 */
class ListItemsResponse<T>(
    val data: List<T>,
    meta: Meta = Meta()
) : BaseServerResponse(meta) {

    /**
     * The total number of items on the server, across all pages.
     */
    val paginationTotalCount: Int
        get() = meta.pagination.total
}
