/*
 * Treats episodes as loaded when the last season in the list has any; an empty list gives false.
 */
package com.talnemex.common.content.series.items

fun List<SeasonItem>.isEpisodesLoaded() = lastOrNull()?.episodes?.isNotEmpty() ?: false
