/*
 * Builds a flow of big banners for one block from DbCache, which is given a three-hour update
 * period and a seven-day validity period for the block id. The loader lambda fetches every page
 * through ApiUtils.loadAll, maps the DTOs to items and returns them with the first page's response
 * tag. The cached list is then turned into a BigBannersList carrying the block id, or null when it
 * holds no items.
 */
package com.talnemex.common.content.banners

import collections.wrap
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.banners.items.BigBannerItem
import com.talnemex.common.content.banners.items.BigBannersList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor
import java.util.concurrent.TimeUnit

@InjectConstructor
class GetBigBanners {
    /**
     * Emits null for a cached list with no items, so callers can't tell it apart from having no
     * data.
     */
    operator fun invoke(blockId: String): Flow<BigBannersList?> {
        return DbCache.getFlow(
            clazz = BigBannerItemList::class.java,
            id = blockId,
            updatePeriodMs = TimeUnit.HOURS.toMillis(3),
            validPeriodMs = TimeUnit.DAYS.toMillis(7),
        ) { id, updatedAt, eTag ->
            var responseTag: String? = null
            // Only the first page is conditional and gives the tag of the whole list.
            val dtos = ApiUtils.loadAll { offset, limit ->
                ApiSet.banners.getBigBannersV4(
                    blockId = id,
                    offset = offset,
                    limit = limit,
                    eTag = eTag.takeIf { offset == 0 },
                    lastModified = updatedAt?.takeIf { offset == 0 }?.let { formatDate(it) },
                ).toListItemsResult().also { if (offset == 0) responseTag = it.eTag }.list
            }
            // The stored tag comes only from the offset-0 response.
            DataWithTag(
                BigBannerItemList(
                    items = dtos.map { dto -> BigBannerItem.fromDto(dto) }
                ),
                responseTag
            )
        }.map { list ->
            list.takeIf { it.items.isNotEmpty() }
        }.map { list ->
            list?.items?.let { BigBannersList(id = blockId, items = it.wrap()) }
        }
    }
}
