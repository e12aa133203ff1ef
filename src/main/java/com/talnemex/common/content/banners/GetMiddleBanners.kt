/*
 * Serves the middle banners of one block as a Flow by passing DbCache a loader that calls the
 * banners API with the cached eTag and last-modified date. The loader maps the response DTOs into
 * MiddleBannerItemsList, which is the cached type. Each cached value is then turned into the
 * MiddleBannersList shown to callers.
 */
package com.talnemex.common.content.banners

import collections.wrap
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.banners.items.MiddleBannerItem
import com.talnemex.common.content.banners.items.MiddleBannersList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor
import java.util.concurrent.TimeUnit

/**
 * Toothpick builds this through its constructor; the class keeps no state of its own.
 */
@InjectConstructor
class GetMiddleBanners {
    /**
     * Only offset 0 with limit 99 is requested, so at most the first 99 banners are kept. An empty
     * item list is emitted as null rather than as an empty MiddleBannersList.
     */
    operator fun invoke(blockId: String): Flow<MiddleBannersList?> = DbCache
        .getFlow(
            MiddleBannerItemsList::class.java,
            blockId,
            TimeUnit.HOURS.toMillis(3),
            TimeUnit.DAYS.toMillis(7)
        ) { id, lastModified, eTag ->
            ApiSet
                .banners
                .getMiddleBannersV4(
                    blockId = id,
                    offset = 0,
                    limit = 99,
                    eTag = eTag,
                    lastModified = lastModified?.let { formatDate(it) }
                )
                .toListItemsResult()
                .let { result ->
                    DataWithTag(
                        data = result.list.data
                            .map { MiddleBannerItem.fromDto(it) }
                            .let { MiddleBannerItemsList(items = it) },
                        eTag = result.eTag
                    )
                }
        }
        .map { list -> list.takeIf { it.items.isNotEmpty() } }
        .map { list -> list?.let { MiddleBannersList(blockId, items = list.items.wrap()) } }
}
