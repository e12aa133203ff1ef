/*
 * Keeps one content item's extra videos in DbCache, with a three-hour update period. The loader
 * reads every page of the extraVideos API, 100 items per request, and returns the combined list
 * with the first page's tag. The flow unwraps the cached TrailerItems into a plain list and emits
 * an empty list when loading fails.
 */
package com.talnemex.common.content.extraVideos

import android.os.Parcelable
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.stream.trailer.TrailerDto
import com.talnemex.utils.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize
import toothpick.InjectConstructor

@InjectConstructor
class ExtraVideosRepository {
    fun getFlow(contentIdentity: ContentIdentity): Flow<List<TrailerDto>> = DbCache.getFlow(
        TrailerItems::class.java,
        id = contentIdentity.id,
        updatePeriodMs = TimeUnit.HOURS.toMillis(3),
        validPeriodMs = -1L,
    ) { id, latestUpdateDate, etag ->
        delay(1000L)
        val data = ArrayList<TrailerDto>()
        var eTag: String? = null
        var offset = 0

        // Only the first page is requested conditionally; its tag is kept for the cache.
        do {
            // Offset starts at 0, so only the first pass sends the cached tag and date.
            val pageResponse = if (offset == 0) {
                ApiSet.extraVideos.extraVideos(id, offset = offset, pageLimit = 100, ifNoneMatch = etag, ifModifiedSince = latestUpdateDate?.let { formatDate(it) }).toListItemsResult()
                    .also { eTag = it.eTag }
                    .list
            } else {
                ApiSet.extraVideos.extraVideos(id, offset = offset, pageLimit = 100, ifNoneMatch = null, ifModifiedSince = null).toListItemsResult()
                    .list
            }
            val meta = pageResponse.meta
            data += pageResponse.data
            // The loop runs at least once; 250 items take three requests if nextOffset steps by
            // 100.
            offset = meta.pagination.nextOffset
        } while (meta.pagination.hasMore)

        DataWithTag(TrailerItems(data), eTag)
    }.map { it.items }
        .catch {
            Log.logError(it) { "failed loading extra videos" }
            // Failures end in one empty list instead of an error for collectors.
            emit(emptyList())
        }

    /**
     * Parcelable wrapper is the class DbCache.getFlow receives.
     */
    @Parcelize
    data class TrailerItems(val items: List<TrailerDto>) : Parcelable
}
