/*
 * Serves a person's details, cast list and content cards from caches backed by the person API.
 * Person details come from a three-hour memory cache. The cast list is fetched page by page and
 * kept in a database cache valid for one day, revalidated with an entity tag and a last-modified
 * date. Cards are requested through the CachedCardsRepository contract, which passes generic
 * params to the typed overload here.
 */
package com.talnemex.common.content.actors

import app.paging.ItemsChunk
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.PaginationParams
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.MemoryCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.content.CachedCardsRepository
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.Person
import com.talnemex.common.content.base.PersonShort
import com.talnemex.common.content.base.dtos.CastMemberDto
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardsParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import java.util.concurrent.TimeUnit

object CastMembersRepository : CachedCardsRepository {

    /**
     * Entries are keyed by person id and stay valid for three hours; on a miss the loader fetches
     * the person and maps its data field.
     */
    private val personsCacheMap = MemoryCache(TimeUnit.HOURS.toMillis(3)) { id: String ->
        ApiSet.person
            .getPerson(id)
            .let { PersonItem.fromDto(it.data) }
    }

    private val castMembersCache = DbCache(
        CastMembers::class.java,
        validPeriodMs = TimeUnit.DAYS.toMillis(1)
    ) { itemId, lastModified, eTag ->
        // Short pause before loading all pages
        delay(1000)
        // runCatching wraps all paging, so an error on any page reaches the recover below and
        // discards pages already collected.
        val castMembers = runCatching {
            // Only the first response's tag is kept, so the stored tag always belongs to the first
            // page.
            var newETag: String? = null
            val items: List<CastMemberDto> = mutableListOf<CastMemberDto>().apply {
                // Pages hold up to 100 items, and offset follows the server's nextOffset until
                // hasMore is false; for example, nextOffset values of 100 and 200 with hasMore
                // false on the third response give three requests.
                var offset = 0
                do {
                    // Only the first page is requested with the cache validators
                    val response = if (offset == 0) {
                        val tag = ApiSet.person.getCastMembers(
                                itemId,
                                offset,
                                100,
                                eTag,
                                lastModified?.let { formatDate(it) }
                            ).toListItemsResult()
                        newETag = tag.eTag
                        tag.list
                    } else {
                        ApiSet.person.getCastMembers(itemId, offset, 100, null, null)
                            .toListItemsResult().list
                    }
                    val itemsMeta = response.meta
                    addAll(response.data)
                    offset = itemsMeta.pagination.nextOffset
                } while (itemsMeta.pagination.hasMore)
            }
            DataWithTag(data = items, eTag = newETag)
        }
            .recover {
                // Not-found and server errors become an empty cast with no tag, so the cache
                // stores empty data instead of failing; any other error is rethrown.
                if (it is ApiError && it.isNotFoundOrServerError()) {
                    DataWithTag<List<CastMemberDto>>(data = emptyList(), eTag = null)
                } else {
                    throw it
                }
            }.getOrThrow()
        val castMembersDto = castMembers.data
        // Actors and makers are both built from the same DTO list.
        CastMembers(
            actors = Person.actors(castMembersDto),
            makers = castMembersDto
                .mapNotNull { dto ->
                    runCatching {
                        // Dropping actors here keeps them out of persons, since actors come from
                        // Person.actors. A role that no Role has as its key throws, runCatching
                        // turns it into null and mapNotNull drops the entry, so one unknown role
                        // never fails the whole list.
                        dto.takeIf { it.role != Person.Role.ACTOR.key }?.person?.fullName
                            ?.let { PersonShort(it, Person.Role.entries.first { role -> role.key == dto.role }) }
                    }.getOrNull()
                }
        ).let { DataWithTag(it, castMembers.eTag) }
    }

    /**
     * The cache flow is cast to nullable. A leading null lets collectors show a loading state
     * before data arrives, and any upstream error emits an empty cast instead of ending the flow
     * with an exception.
     */
    fun castMembersFlow(id: String): Flow<CastMembers?> {
        return (castMembersCache.observe(id) as Flow<CastMembers?>)
            .catch { emit(CastMembers(emptyList(), emptyList())) }
            .onStart { emit(null) }
    }

    /**
     * Only the limit is set here, so the offset keeps the PaginationParams default.
     */
    fun getFlow(personId: String, types: List<ContentType>, limit: Int) = getFlow(
        CardsParams.ParamsForType(
            cardsType = CardsType.PersonCards(personId),
            types = types,
            pagination = PaginationParams(limit = limit)
        )
    )

    /**
     * The downcast throws ClassCastException for any params other than ParamsForType.
     */
    override suspend fun requestCardsChunk(
        params: CardsParams,
        ifModifiedSince: String?,
        eTag: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> =
        requestCardsChunk(params as CardsParams.ParamsForType, ifModifiedSince, eTag)

    /**
     * cardsType must be PersonCards or the cast throws. Content types are sent as their keys
     * joined by commas, so two types with keys "a" and "b" become "a,b".
     */
    private suspend inline fun requestCardsChunk(
        type: CardsParams.ParamsForType,
        ifModifiedSince: String?,
        eTag: String?
    ): DataWithTag<ItemsChunk<CardsParams, CardInfo>> =
            ApiSet.person.getPersonCards(
                personId = type.cardsType.let { it as CardsType.PersonCards }.personId,
                resourceType = type.types.joinToString(",") { it.key },
                offset = type.pagination.offset,
                limit = type.pagination.limit,
                if_none_match = eTag,
                if_modified_since = ifModifiedSince
            ).toListItemsResult().let { DataWithTag(ApiUtils.responseToCardsChunk(it.list, type), it.eTag) }

    /**
     * The flow is read from the three-hour memory cache, keyed by person id.
     */
    fun getPersonFlow(id: String): Flow<PersonItem?> = personsCacheMap.watch(id)
}
