/*
 * Pairs a group id with its ordered list of filter DTOs, serializable as one unit.
 */
package com.talnemex.common.content.filters.dto

import java.io.Serializable

data class CollectionFiltersGroupDto(
    val id: String,
    val items: List<FilterDto>,
) : Serializable
