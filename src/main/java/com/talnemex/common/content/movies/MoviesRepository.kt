/*
 * Loads movie details through a database cache that refetches from the movies API when needed, and
 * attaches cast members from a separate repository to the observed stream. Storage time always
 * comes straight from the API.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.cache.formatDate
import com.talnemex.common.cache.toOneItemResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

object MoviesRepository {

    /**
     * The loader gets the id plus the stored etag and timestamp, either possibly null, and passes
     * them to the details call.
     */
    private val cache = DbCache(MovieDetailsItem::class.java, TimeUnit.HOURS.toMillis(3), TimeUnit.DAYS.toMillis(7)) { id, timestamp, etag ->
        val movieDetails = ApiSet.movies.movieDetails(id, etag, timestamp?.let { formatDate(it) })
        movieDetails.toOneItemResult().let { DataWithTag(MovieDetailsItem.fromDto(it.data), it.eTag) }
    }

    /**
     * Emits only after both flows have emitted, then on each change of either; a null cast list
     * leaves the movie unchanged.
     */
    fun getFlow(id: String): Flow<MovieDetailsItem> =
        combine(
            cache.observe(id),
            RepositoryHolder.castMembersRepository.castMembersFlow(id)
        ) { movie, castMembers  ->
            castMembers?.let { movie.copy(info = movie.info.copy(castMembers = it)) } ?: movie
        }

    // Returns the cached item while it is still valid, otherwise loads it.
    suspend fun getMovieDetails(id: String): MovieDetailsItem =
        cache.observe(id).first()

    /**
     * Checks the database for an entry still inside the valid period without loading anything.
     */
    suspend fun hasInCache(id: String) = DbCache.has(cache.clazz, id, cache.validPeriodMs)


    suspend fun movieStorageTime(movieId: String) = ApiSet.movies.movieStorageTime(movieId).data.storageTime
}
