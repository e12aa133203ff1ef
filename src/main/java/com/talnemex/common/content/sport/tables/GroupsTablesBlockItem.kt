/*
 * Wraps one group stage's tables as a list block keyed by competition id, with a localized title
 * and an empty cards context.
 */
package com.talnemex.common.content.sport.tables

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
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
    override val items: ImmutableList<Identifiable> = stage.tables.toImmutableList()
    override val id = "tournament_tables_$competitionId"
    /**
     * The title is read through the application singleton at construction, so
     * TvApplication.instance must already be set.
     */
    override val name: String = TvApplication.instance.getString(StringResources.v4)
    /**
     * True only with six or more tables: five gives false, six gives true.
     */
    override val hasMoreItems: Boolean = items.size > 5
}
