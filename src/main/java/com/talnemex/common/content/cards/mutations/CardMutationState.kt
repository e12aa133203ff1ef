/*
 * Turns one time-bounded card state from the server into a card paired with the interval it
 * applies to, and uses the card's id as its identity.
 */
package com.talnemex.common.content.cards.mutations

import com.talnemex.common.content.Progress
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.data.Interval
import dates.DateParser

data class CardMutationState(val cardInfo: CardInfo, val interval: Interval): Identifiable {

    override val id: String
        get() = cardInfo.id

    companion object {
        fun fromDto(dto: CardMutationsDto.StateDto): CardMutationState {
            val startAt = DateParser.parseDateString(dto.startAt)
            val endAt = DateParser.parseDateString(dto.endAt)
            val interval = Interval(startAt, endAt)
            // Only an explicit true turns the progress line off; a null or false flag gives
            // dynamic progress over this state's interval. The !! throws if the card cannot be
            // converted.
            return CardMutationState(
                CardInfo.fromDto(dto.card,
                    progress = if (dto.disableProgressLine == true) null else Progress.Dynamic(interval = interval)
                )!!,
                interval
            )
        }
    }
}
