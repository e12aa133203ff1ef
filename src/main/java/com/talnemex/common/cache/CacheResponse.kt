/*
 * Turns Retrofit responses into payload-plus-ETag pairs and formats millisecond timestamps with
 * the shared DbCache date format.
 */
package com.talnemex.common.cache

import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.api.response.OneItemResponse
import java.util.Date
import retrofit2.HttpException
import retrofit2.Response

fun <T : Any> Response<OneItemResponse<T>>.toOneItemResult(): DataWithTag<T> {
    // body() is null for an unsuccessful response, so an error status becomes an HttpException; a
    // missing ETag gives a null tag.
    return DataWithTag((body()
            ?: throw HttpException(this)).data, headers()["ETag"])
}

fun <T : Any> Response<ListItemsResponse<T>>.toListItemsResult(): ListWithTag<T> {
    return ListWithTag(body()
            ?: throw HttpException(this), headers()["ETag"])
}

fun formatDate(timeMs: Long): String {
    return DbCache.dateFormat.format(Date(timeMs))
}
