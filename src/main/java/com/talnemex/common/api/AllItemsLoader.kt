/*
 * Gathers all pages of a paged list on an io thread, blocking on each createLoad call with a
 * rising offset and a fixed page size.
 */
package com.talnemex.common.api

import com.talnemex.common.api.meta.Meta
import com.talnemex.common.api.response.ListItemsResponse
import rx.Single
import rx.schedulers.Schedulers

abstract class AllItemsLoader<T> {

    fun getAll(): Single<ListItemsResponse<T>> = Single.fromCallable {
        val list = mutableListOf<T>()
        var offset = 0
        var meta: Meta
        do {
            val response = createLoad(offset, ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL).toBlocking().value()
            meta = response.meta
            list += response.data
            // Paging stops once the server's nextOffset is not below total, and the result keeps
            // only the last page's meta.
            offset = meta.pagination.nextOffset
        } while (offset < meta.pagination.total)
        ListItemsResponse(list, meta)
    }
        .subscribeOn(Schedulers.io())

    abstract fun createLoad(offset: Int, limit: Int): Single<ListItemsResponse<T>>
}
