/*
 * Wraps one competition's match cards as a list block, with an id built from the competition id, a
 * fixed localized name and an empty cards context.
 */
package com.talnemex.common.content.sport.items

import kotlinx.collections.immutable.ImmutableList
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.difflist.Identifiable

data class MatchesBlockItem(
    val competitionId: String,
    override val items: ImmutableList<MatchInfoItem>,
    override val hasMoreItems: Boolean
) : Identifiable, BlockItem {
    /**
     * The prefix keeps block ids distinct per competition, e.g. competition "42" gives
     * "matches_list_42".
     */
    override val id: String = "matches_list_$competitionId"

    override val name: String = TvApplication.instance.getString(StringResources.matches)

    override val cardsContext: CardsContext.Empty = CardsContext.Empty
}
