/*
 * Exposes a card collection as a flow read from DbCache, whose loader asks the cards API for the
 * collection and passes the stored etag and timestamp as conditional request values. The public
 * getFlow adds a caller-supplied collection on top of that flow: it is emitted first only when the
 * cache has no entry for the id, and again in place of an upstream error. distinctUntilChanged
 * then drops equal repeats.
 */
package com.talnemex.common.content.cardCollection

import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toOneItemResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class CardCollectionsRepository {

    fun getFlow(id: String, collection: CardCollection?): Flow<CardCollection> {
        return getFlow(id).onStart {
            if (collection == null) return@onStart
            // Emitting the passed copy only when nothing is cached keeps it from appearing ahead
            // of the stored entry.
            if (!isCached(id)) {
                emit(collection)
            }
        }.catch {
            // After an upstream error the flow ends, so this fallback becomes its last value.
            if (collection != null) {
                emit(collection)
            }
        }.distinctUntilChanged()
    }

    private fun getFlow(id: String) = DbCache.getFlow(
        clazz = CardCollection::class.java,
        id = id,
        updatePeriodMs = TimeUnit.HOURS.toMillis(3),
        validPeriodMs = -1
    ) { previousId, timestamp, etag ->
        ApiSet.cards.getCollection(
            id = previousId,
            ifNoEtagMatch = etag,
            ifModifiedSince = timestamp?.let { formatDate(it) }
        ).toOneItemResult().let { (data, tag) ->
            DataWithTag(data = CardCollection.fromDto(data), eTag = tag)
        }
    }

    suspend fun isCached(id: String) = DbCache.has(CardCollection::class.java, id)

}
