/*
 * Gson DTO carrying the server's max_per_page pagination limit.
 */
package com.talnemex.common.configs

import com.google.gson.annotations.SerializedName

data class PaginationDto(
    @SerializedName("max_per_page")
    val maxPerPage: Int,
)
