/*
 * Holds one continue-watching entry parsed by Gson: its progress id, watched percentage and card
 * data.
 */
package com.talnemex.common.content.continuewatching

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.cards.CardDto

class WatchProgressItemDto(
    @SerializedName("watch_progress_id") val watchProgressId: String,
    @SerializedName("percents_watched") val percentsWatched: Float,
    val card: CardDto
)
