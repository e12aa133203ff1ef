/*
 * Streams a page's banners from a cache keyed by page id, reloading through the loader lambda and
 * emitting a block item or null. Only the offset-0 request carries the stored tag and last update
 * time, and its response tag is saved with the combined list. Empty lists become null; others are
 * wrapped with the page id as block id.
 */
package com.talnemex.common.content.banners.v1

import collections.wrap
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class GetAllV1BannersForPage {

    operator fun invoke(pageId: String): Flow<BannersV1List?> =
        DbCache.getFlow(
            BannersV1ItemList::class.java,
            pageId,
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.DAYS.toMillis(7)
        ) { id, lastUpdate, tag ->
            var responseTag: String? = null
            val dtos = ApiUtils.loadAll { offset, limit ->
                when (offset) {
                    // Only the first page is conditional and provides the tag of the whole result
                    0 -> {
                        val result = ApiSet.banners.getBanners(id, offset, limit, tag, lastUpdate?.let { formatDate(it) })
                            .toListItemsResult()
                        // Kept outside the loader so the tag is still available after all pages
                        // are loaded.
                        responseTag = result.eTag
                        result.list
                    }
                    else -> ApiSet.banners.getBanners(id, offset, limit, null, null).toListItemsResult().list
                }
            }
            DataWithTag(BannersV1ItemList(dtos.map { BannerV1Item.fromDto(pageId, it) }), responseTag)
        }.map {
            // Null rather than an empty block, so callers see no banners at all.
            when (it.items.isEmpty()) {
                true -> null
                false -> it
            }
        }.map { banners ->
            banners?.let {
                BannersV1List(
                    id = pageId,
                    items = it.items.wrap()
                )
            }
        }
}
