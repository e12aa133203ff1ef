/*
 * Holds a movie id and pagination settings together as one immutable value with data-class
 * equality.
 */
package com.talnemex.common.content.movies

import com.talnemex.common.api.PaginationParams

data class RecommendedMoviesParams(
    val movieId: String,
    val pagination: PaginationParams,
)
