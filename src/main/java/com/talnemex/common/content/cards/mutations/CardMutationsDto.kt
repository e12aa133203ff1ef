/*
 * Gson model of a card's mutations: the card id and its states, each with raw date strings, an
 * optional progress-line switch and a card payload.
 */
package com.talnemex.common.content.cards.mutations

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.cards.CardDto

class CardMutationsDto(
    @SerializedName("card_id")
    val id: String,
    val states: List<StateDto>
) {
    class StateDto(
        val startAt: String,
        val endAt: String,
        @SerializedName("disable_progress_line")
        val disableProgressLine: Boolean?,
        val card: CardDto
    )
}
