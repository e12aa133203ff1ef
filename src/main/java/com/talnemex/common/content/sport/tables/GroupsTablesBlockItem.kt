package com.talnemex.common.content.sport.tables

import aj.a_2
import aj.b_2
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.sport.CompetitionStageItem
import com.talnemex.difflist.Identifiable

data class GroupsTablesBlockItem(
    val competitionId: String,
    val stage: CompetitionStageItem.GroupStage
) : Identifiable, BlockItem {
    override val cardsContext = CardsContext.Empty
    override val items: b_2<Identifiable> = a_2.d(stage.tables)
    /**
     * The id depends only on the competition, so each competition yields one tables block.
     */
    override val id = "tournament_tables_$competitionId"
    override val name: String = TvApplication.getContext().getString(StringResources.v4)
    /**
     * More items than five, the block's visible limit, makes the block report further items to
     * show.
     */
    override val hasMoreItems: Boolean = items.size > 5
}
