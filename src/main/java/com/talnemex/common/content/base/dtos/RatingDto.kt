/*
 * Holds one rating from a named source and rescales its raw value against maxValue into 10-point,
 * 5-point and 0-100 scales. The companion functions pick one source's 10-point value from a list.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName

data class RatingDto(
    val source: String,
    private val value: Float,
    @SerializedName("max_value") private val maxValue: Float
) {
    /**
     * Rating value in 10-stars scale
     */
    val displayValue: Float
        get() = value * 10 / maxValue

    /**
     * Rating value in 5-stars scale
     */
    val fiveStarsValue: Float
        get() = value * 5 / maxValue

    /**
     * Rating value in 0-100 scale
     */
    val percentValue: Float
        get() = value * 100 / maxValue

    companion object {
        /**
         * Takes the first entry whose source matches, or null if there is none, and also treats a
         * zero score as missing: value 4 with maxValue 5 gives 8.0, and value 0 gives null.
         */
        private fun firstWithSource(list: List<RatingDto>?, source: String): Float? =
            list?.firstOrNull { it.source == source }?.displayValue?.takeIf { it != 0f }

        fun imdb(list: List<RatingDto>?) = firstWithSource(list, "imdb")

        fun kinopoisk(list: List<RatingDto>?) = firstWithSource(list, "kinopoisk")

        fun user(list: List<RatingDto>?) = firstWithSource(list, "users")
    }
}
