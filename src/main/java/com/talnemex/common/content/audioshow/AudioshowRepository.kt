/*
 * Fetches an audioshow with all of its parts and keeps the result in LastLoadedDataCache
 * instances, each built with 60_000L. A lookup by show id or part id creates one cache, loads it,
 * and stores it under the show id and under every part id. Later lookups by any of those ids then
 * share that cache. The returned item also carries a part id: the server's next part for a show,
 * or the requested part itself.
 */
package com.talnemex.common.content.audioshow

import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.helpers.cache.LastLoadedDataCache
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.ConcurrentHashMap

object AudioshowRepository {
    suspend fun audioshowPartStorageTime(id: String): Int? =
        ApiSet.audioshow.audioshowPartStorageTime(id).data.storageTime

    private val detailsCacheMap = ConcurrentHashMap<String, LastLoadedDataCache<AudioshowDetailsDto>>()

    suspend fun getAudioshowDetails(identity: ContentIdentity): AudioshowDetailsItem {
        // On a miss, the new cache is loaded right away inside also, so the part ids are known
        // when it is stored.
        val cache = detailsCacheMap[identity.id]
            ?: LastLoadedDataCache(60_000L) {
                val audioshowDto = when (identity.type) {
                    ContentType.AUDIOSHOWS -> ApiSet.audioshow.audioshowDetails(identity.id).data
                    // For a part id, the show is reached through the part, and its audioshow field
                    // is asserted to be non-null.
                    ContentType.AUDIOSHOW_PARTS -> ApiSet.audioshow.audioshowByPartId(identity.id).data.audioshow!!
                    else -> throw IllegalStateException("invalid content type")
                }
                // ApiUtils.loadAll supplies the offset, and each request asks for
                // MAX_ITEM_COUNT_FOR_LOAD_ALL parts.
                val parts = ApiUtils.loadAll { offset, _ ->
                    ApiSet.audioshow.audioshowParts(
                        audioShowId = audioshowDto.id,
                        offset = offset,
                        limit = ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL
                    ).body()!!
                }
                audioshowDto.copy(parts = parts)
            }.also { cache ->
                // The same cache is shared by the audioshow id and all of its part ids
                val dto = cache.getOrReload()
                detailsCacheMap[dto.id] = cache
                dto.parts.forEach {
                    detailsCacheMap[it.id] = cache
                }
            }

        val dto = cache.getOrReload()

        return when (identity.type) {
            ContentType.AUDIOSHOWS -> {
                // If the next-part request fails, the error is dropped and the item is built with
                // a null part id.
                val nextPartId = runCatching {
                    ApiSet.audioshow.getNextPart(identity.id).data.firstOrNull()?.id
                }.getOrNull()

                AudioshowDetailsItem.fromDto(dto, nextPartId)
            }
            else -> AudioshowDetailsItem.fromDto(dto, identity.id)
        }
    }

    fun getFlow(contentIdentity: ContentIdentity): Flow<AudioshowDetailsItem> {
        return when (contentIdentity.type) {
            ContentType.AUDIOSHOWS,
            ContentType.AUDIOSHOW_PARTS ->
                asFlow { getAudioshowDetails(contentIdentity) }
            else -> throw IllegalStateException("invalid content type")
        }
    }

    /**
     * Returns true once any lookup has stored the id, whether it is a show id or a part id.
     */
    fun hasInCache(id: String): Boolean {
        return detailsCacheMap[id] != null
    }
}
