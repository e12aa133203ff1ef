package com.talnemex.common.api.response

import com.talnemex.common.api.meta.Meta

/**
 * A server answer holding one item in "data".
 */
class OneItemResponse<T>(
    val data: T,
    meta: Meta = Meta()
) : BaseServerResponse(meta)
