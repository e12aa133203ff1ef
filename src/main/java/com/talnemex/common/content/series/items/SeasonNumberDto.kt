/*
 * Carries just a season number as a data value.
 */
package com.talnemex.common.content.series.items

data class SeasonNumberDto(val number: Int)
