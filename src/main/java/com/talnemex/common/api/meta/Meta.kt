/*
 * Response metadata: paging, an optional popup and a status.
 */
package com.talnemex.common.api.meta

import com.talnemex.common.api.meta.popup.Popup

class Meta(pagination: Pagination? = null, val popup: Popup? = null, val status: Int = 0) {
    /**
     * Without a pagination, all counts are zero, so hasMore is false.
     */
    val pagination = pagination ?: Pagination(0, 0, 0, 0)
}
