/*
 * Adapts a lambda that takes offset and limit into an AllItemsLoader, so callers need no subclass.
 */
package com.talnemex.common.api

import com.talnemex.common.api.response.ListItemsResponse
import rx.Single

class AllItemsLoaderImpl<T>(
    private val createLoad: (Int, Int) -> Single<ListItemsResponse<T>>
) : AllItemsLoader<T>() {

    override fun createLoad(offset: Int, limit: Int): Single<ListItemsResponse<T>> = createLoad.invoke(offset, limit)
}
