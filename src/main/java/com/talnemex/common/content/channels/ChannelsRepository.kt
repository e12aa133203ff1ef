/*
 * Loads channel data from ApiSet.channels and keeps parts of it in DbCache. Channel details go
 * through the private DbCache instance, whose request lambda fetches by id with the stored eTag
 * and expiry date. get reads the stored entry first and otherwise waits for the shared flow, while
 * getFlow observes the same cache. Filter options are fetched page by page and returned with the
 * first page's eTag. The first page of the short channel list is written to DbCache when a reload
 * is asked for.
 */
package com.talnemex.common.content.channels

import android.os.Parcelable
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.UserInfo
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.ParcelableList
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.cache.toOneItemResult
import com.talnemex.common.content.base.dtos.ItemWithNameDto
import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.content.filters.items.EpgFiltersGroups
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.parcelize.Parcelize
import app.paging.ItemsChunk
import java.util.concurrent.TimeUnit

object ChannelsRepository {
    /**
     * Entries are refreshed after three hours and kept for seven days; the lambda receives the
     * requested id, the stored expiry time and eTag, and returns the mapped item with the
     * response's eTag.
     */
    private val cache = DbCache(
        ChannelDetailsItem::class.java,
        updatePeriodMs = TimeUnit.HOURS.toMillis(3),
        validPeriodMs = TimeUnit.DAYS.toMillis(7),
        request = { id, expireOn, eTag ->
            val result = ApiSet.channels.getChannelDetails(
                id,
                eTag,
                expireOn?.let { formatDate(it) }
            ).toOneItemResult()
            val item = ChannelDetailsItem.fromDto(result.data)
            // Also store the item under its own id when it differs from the requested one
            if (id != item.id) {
                // The extra copy carries the same eTag as the entry returned for the requested id.
                DbCache.put(item, item.id, tag = result.eTag)
            }
            DataWithTag(
                data = item,
                eTag = result.eTag
            )
        }
    )

    suspend fun get(id: String, reloadExpired: Boolean = false): ChannelDetailsItem {
        val content = DbCache.get(ChannelDetailsItem::class.java, id)
        // -1 is used as the ttl when reloadExpired is set; otherwise it is the cache's three-hour
        // update period.
        val ttl = if (reloadExpired) -1L else cache.updatePeriodMs
        // A missing entry makes this comparison false, so that case always falls through to the
        // shared flow.
        if (content?.isExpired(ttl) == true) return content.item
        // first() suspends until the flow emits one item and then stops collecting.
        return cache.getSharedFlow(id, cache.updatePeriodMs, 0L)
            .first()
    }

    suspend fun getFilterOptions(
        showingOnly: String?,
        order: String,
        expireOn: Long?,
        eTag: String?
    ): DataWithTag<FilterOptionList> {
        var nextOffset = 0
        var withTag: String? = null
        val items = ArrayList<ItemWithNameDto>()
        do {
            // Only the first page sends the caller's eTag and expiry date and supplies the tag
            // returned with the result; later pages go without them.
            val response = if (nextOffset == 0) {
                ApiSet.channels.filterOptions(
                    showingOnly,
                    order,
                    nextOffset,
                    100,
                    eTag,
                    expireOn?.let { formatDate(it) }
                ).toListItemsResult().let {
                    withTag = it.eTag
                    it.list
                }
            } else {
                ApiSet.channels.filterOptions(
                    showingOnly,
                    order,
                    nextOffset,
                    100,
                    null,
                    null
                ).toListItemsResult().list
            }
            val meta = response.meta
            items.addAll(response.data)
            // The next offset comes from the server's pagination meta, so if it reports 100 and
            // then 200, the loop makes three requests and ends once hasMore is false.
            nextOffset = meta.pagination.nextOffset
        } while (meta.pagination.hasMore)
        // Options whose name is null are dropped by mapNotNull.
        return DataWithTag(
            FilterOptionList(items.mapNotNull { it.name?.let { name -> FilterOption(name, it.id) } }),
            withTag
        )
    }

    suspend fun getShortChannelsList(
        filter: PaginationParams,
        filtersItem: CollectionFiltersItem? = null,
        reloadExpired: Boolean = false,
        isFree: Boolean? = null,
        showingOnly: List<String> = emptyList()
    ): ItemsChunk<PaginationParams, ShortChannelItem> {
        // Filter values are looked up by group id; a null filtersItem leaves genre, language and
        // country null.
        val mappedFilters = filtersItem?.toChannelsFilter()
        val response = ApiSet.channels.getShortChannelsList(
            offset = filter.offset,
            limit = filter.limit,
            showingOnly = showingOnly.takeIf { it.isNotEmpty() }?.joinToString(","),
            isFree = isFree,
            genre = mappedFilters?.get(EpgFiltersGroups.GENRES.groupId),
            language = mappedFilters?.get(EpgFiltersGroups.LANGUAGES.groupId),
            country = mappedFilters?.get(EpgFiltersGroups.COUNTRIES.groupId)
        )
        // The copy lambda rebuilds the pagination params with the next offset for the following
        // chunk.
        val items = ApiUtils.mapResponseToChunk(
            response,
            filter,
            { copy(offset = it) }
        ) { ShortChannelItem.fromDto(it) }
        // Only a non-empty first page is written, and only when reloadExpired is set; the profile
        // id falls back to an empty string when no profile is set.
        if (reloadExpired && filter.offset == 0 && items.items.isNotEmpty()) {
            val cacheValue = ParcelableList(items.items)
            DbCache.put(cacheValue, id = getId(filtersItem), profileId = UserInfo.profileFlow.value?.id ?: "")
        }
        return items
    }

    private fun getId(filtersItem: CollectionFiltersItem?): String {
        // A null filtersItem gives just the prefix, so each distinct filter string gets its own
        // key.
        return "ShortChannelsList${filtersItem?.toString() ?: ""}"
    }

    fun getFlow(id: String): Flow<ChannelDetailsItem> {
        return cache.observe(id)
    }

    /**
     * Wraps the options in a Parcelable type so the list can be returned inside DataWithTag.
     */
    @Parcelize
    data class FilterOptionList(val list: List<FilterOption>) : Parcelable
}
