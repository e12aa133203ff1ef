/*
 * Loads the full channel list through DbCache.getFlow, whose fetch lambda pages through
 * ApiSet.channels.getChannelsList until the server reports no more pages, then converts each
 * ShortChannelDto to a ShortChannelItem. The current profile id is read once per call and used
 * both to scope the cache entry and to filter permitted channels on the server. The returned flow
 * emits only the unwrapped item list.
 */
package com.talnemex.common.content

import android.os.Parcelable
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.response.ListItemsResponse
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.channels.dtos.ShortChannelDto
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize

object AllChannelsRepository {
    operator fun invoke(
        cacheOnly: Boolean = false,
    ): Flow<List<ShortChannelItem>> {
        val profileId = UserInfo.profileFlow.value?.id
        val data = DbCache.getFlow(
            AllChannels::class.java,
            id = "id",
            updatePeriodMs = if (cacheOnly) Long.MAX_VALUE else TimeUnit.HOURS.toMillis(12),
            validPeriodMs = if (cacheOnly) -1 else TimeUnit.DAYS.toMillis(14),
            profileId = profileId.orEmpty(),
        ) { _, lastModified, _ ->
            var eTag: String? = null
            val allChannels = ArrayList<ShortChannelDto>()
            var offset = 0
            do {
                val currentPage: ListItemsResponse<ShortChannelDto>
                // Later pages pass a null lastModified, so they are never sent as conditional
                // requests, and the first page's eTag is the only tag stored with the result.
                if (offset == 0) {
                    // Only the first page is requested conditionally and supplies the ETag
                    val result = ApiSet.channels.getChannelsList(
                        offset = offset,
                        limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL,
                        profileIdForPermittedChannels = profileId,
                        lastModified = lastModified?.let { formatDate(it) }
                    ).toListItemsResult()
                    eTag = result.eTag
                    currentPage = result.list
                } else {
                    currentPage = ApiSet.channels.getChannelsList(
                        offset = offset,
                        limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL,
                        profileIdForPermittedChannels = profileId,
                        lastModified = null,
                    ).toListItemsResult().list
                }
                val meta = currentPage.meta
                allChannels.addAll(currentPage.data)
                // Paging follows the server's nextOffset rather than offset plus limit. The loop
                // stops when hasMore is false or null: a page with hasMore true and nextOffset 100
                // leads to a request at offset 100.
                offset = meta.pagination.nextOffset
            } while (meta.pagination.hasMore == true)
            val result = DataWithTag(allChannels, eTag)
            DataWithTag(AllChannels(result.data.map { ShortChannelItem.fromDto(it) }), result.eTag)
        }
        // Callers only ever see the item list, because the AllChannels wrapper is private.
        return data.map { it.items }
    }

    /**
     * This wrapper holds the whole list as one Parcelable value of the type passed to
     * DbCache.getFlow.
     */
    @Parcelize
    private data class AllChannels(val items: List<ShortChannelItem>) : Parcelable
}
