/*
 * Shares network info from Api().getNetworkInfo() through a cache given a one-hour span; reload
 * clears it so the following read fetches again.
 */
package com.talnemex.common.api.network

import com.talnemex.common.api.Api
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import java.util.concurrent.TimeUnit

object NetworkInfoCache {
    private val cache = LastLoadedDataCache(TimeUnit.HOURS.toMillis(1)) { Api().getNetworkInfo() }

    suspend fun reload(): NetworkInfoDto {
        cache.clear()
        return cache.getOrReload()
    }
    suspend fun get(): NetworkInfoDto = cache.getOrReload()
}
