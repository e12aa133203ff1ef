/*
 * Fetches card mutation states for a one-hour, quarter-aligned window and keeps them in an
 * in-memory cache grouped by context string and then by card id. It also serves paged card
 * collection items and their total count from the cards API. Callers read through
 * getCachedMutations, which first purges entries whose interval ends within a minute, and call
 * loadCardMutations for the ids it did not return. Both paths touch the shared cache only under
 * one mutex. Collection paging accepts only the collection variant of the params.
 */
package com.talnemex.common.content.cards

import app.paging.ItemsChunk
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsCachedItems
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cards.mutations.CardMutationState
import com.talnemex.common.content.cards.mutations.CardMutationsWithInterval
import com.talnemex.tv.guide.core.data.Interval
import dates.DateParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import toothpick.InjectConstructor
import java.util.Calendar
import java.util.concurrent.TimeUnit

@InjectConstructor
class CardsRepository : CachedCardsRepository {

    // Map where key stands for cards context value and value is map where key is cardId and value is CardMutationsWithInterval
    private val mutationsCache = hashMapOf<String, HashMap<String, CardMutationsWithInterval>>()
    /**
     * Guards every read and write of mutationsCache. The network request in loadCardMutations runs
     * outside it, so two loads for the same cards may overlap, and the later putAll wins.
     */
    private val mutex = Mutex()

    private fun clearOldIntervalsFromCache(context: String, currentTimeMs: Long) {
        val cardExpirationPeriod = TimeUnit.MINUTES.toMillis(1)
        // An entry is removed when its interval ends before now plus one minute: at 10:00:00, one
        // ending 10:00:30 is removed and one ending 10:05 is kept. An unknown context does
        // nothing.
        mutationsCache[context]?.entries?.removeAll { entry ->
            entry.value.interval.end.time < currentTimeMs + cardExpirationPeriod
        }
    }

    private suspend fun loadMutationsForCardsAndTime(
        cardIds: Set<String>,
        timestamp: Long,
        context: CardsContext
    ): Map<String, CardMutationsWithInterval> {
        // For a timestamp at 10:07, from becomes 10:00 (flag true), and 11:07 becomes 11:00 (flag
        // true), so the window is 10:00 to 11:00.
        val from = roundToHourQuarter(timestamp, true)
        val to = roundToHourQuarter(timestamp + TimeUnit.HOURS.toMillis(1), true)
        val dtoList = ApiSet.cards.getCardMutations(
            context.toMap(),
            cardIds.joinToString(","),
            DateParser.format(from),
            DateParser.format(to)
        ).data
        val interval = Interval(from, to)
        val result = dtoList.map {
            val mutations = it.states.map { state -> CardMutationState.fromDto(state) }
            // With no states, the card gets the requested window; otherwise its interval runs from
            // the first state's start to the last state's end, taking the list order as given.
            it.id to CardMutationsWithInterval(
                interval.takeIf { mutations.isEmpty() }
                    ?: Interval(mutations.first().interval.start.time, mutations.last().interval.end.time),
                mutations
            )
        }.toMap(HashMap<String, CardMutationsWithInterval>())
        // Ids absent from the response are recorded with the window and no states, so they are
        // cached as loaded rather than left missing.
        cardIds.filterNot { result.containsKey(it) }.forEach {
            result[it] = CardMutationsWithInterval(interval, emptyList())
        }
        return result
    }

    /**
     * Sets a calendar to the given time and applies the Calendar overload to it.
     */
    private fun roundToHourQuarter(timeInMilliseconds: Long, roundUp: Boolean) = getTimeWithCalendar {
        timeInMillis = timeInMilliseconds
        roundToHourQuarter(this, roundUp)
    }

    // Moves the minutes to a quarter-hour boundary and resets the seconds
    private fun roundToHourQuarter(calendar: Calendar, roundUp: Boolean = true) = calendar.run {
        val minutesInQuarter = 15
        // With roundUp false, the offset pushes to the next boundary: minute 7 gives (7+14)/15*15
        // = 15, and minute 50 gives 60, which a lenient Calendar carries into the next hour. With
        // true, minute 7 gives 0.
        val devider = if (roundUp) 0 else minutesInQuarter - 1
        val rounded = (get(Calendar.MINUTE) + devider) / minutesInQuarter * minutesInQuarter
        set(Calendar.MINUTE, rounded)
        set(Calendar.SECOND, 0)
        return@run timeInMillis
    }

    suspend fun getCachedMutations(
        context: String,
        cardIds: Set<String>,
        timestamp: Long
    ) =
        mutex.withLock {
            // Purging first keeps expired entries out of the result. Cards without a cache entry
            // are left out, so a missing key tells the caller to load that card.
            clearOldIntervalsFromCache(context, timestamp)
            cardIds.mapNotNull { cardId ->
                mutationsCache[context]?.get(cardId)?.let {
                    cardId to it
                }
            }.toMap()
        }


    suspend fun loadCardMutations(
        cardIds: Set<String>,
        timestamp: Long,
        context: CardsContext
    ): Map<String, CardMutationsWithInterval> {
        // Skips the request for an empty id set.
        if (cardIds.isEmpty()) return emptyMap()
        return loadMutationsForCardsAndTime(cardIds, timestamp, context).also {
            mutex.withLock {
                // The cache key is context.value, so getCachedMutations must be called with that
                // same string to see these entries.
                mutationsCache.getOrPut(context.value) { hashMapOf() }.putAll(it)
            }
        }
    }

    suspend fun getCardsCount(params: CardsParams.ParamsForCollection): Int {
        // The count comes from the response's pagination total; a null body yields 0.
        return ApiSet.cards.getCardCollectionItems(
            params.collectionId,
            params.pagination.offset,
            params.pagination.limit,
            params.filtersParams
        ).body()?.paginationTotalCount ?: 0
    }

    /**
     * Any CardsParams other than ParamsForCollection fails the cast with ClassCastException.
     * Otherwise the call resolves to the private overload, which takes the more specific type.
     */
    override suspend fun requestCardsChunk(
        params: CardsParams,
        searchQuery: String?,
        etag: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> =
        requestCardsChunk(params as CardsParams.ParamsForCollection, searchQuery, etag)

    private suspend inline fun requestCardsChunk(
        params: CardsParams.ParamsForCollection,
        searchQuery: String?,
        etag: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> {
        val dataWithTag = ApiSet.cards.getCardCollectionItems(
            params.collectionId,
            params.pagination.offset,
            params.pagination.limit,
            params.filtersParams,
            etag,
            searchQuery
        ).toListItemsResult()

        // The etag goes out with the request, and the tag from the result is returned alongside
        // the chunk built from its list.
        return DataWithTag(ApiUtils.responseToCardsChunk(dataWithTag.list, params), dataWithTag.eTag)
    }

    /**
     * Without a duration, the max age is 6 hours and the live period 14 days; with 300 seconds,
     * both become 300000 ms.
     */
    fun getFlow(params: CardsParams.ParamsForCollection, durationSeconds: Int?): Flow<CardsCachedItems> =
        (durationSeconds?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: TimeUnit.HOURS.toMillis(6)).let { lifetime ->
            // An exact lifetime (the collection's own duration) also ends the cached entry's validity.
            getFlow(params, maxAgeMs = lifetime, livePeriodMs = if (durationSeconds != null) lifetime else TimeUnit.DAYS.toMillis(14))
        }
}
