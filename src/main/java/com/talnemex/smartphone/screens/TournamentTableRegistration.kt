/*
 * Registers the tournament table item type on an adapter builder; GroupsTablesBlockCreator passes
 * it to DiffAdapter.create for the nested tables list.
 */
package com.talnemex.smartphone.screens

import resources.LayoutIds

import com.talnemex.common.content.sport.tables.TournamentTableItem
import com.talnemex.difflist.DiffAdapterFactory

object TournamentTableRegistration : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {
        // Ties TournamentTableItem to its layout id and to TournamentTableCreator, reusing the
        // builder's own recycled-view limit.
        builder.addHolder(
            TournamentTableItem::class.java,
            LayoutIds.itemTournamentTable,
            builder.maxRecycledViewsCount,
            false,
            TournamentTableCreator,
            null
        )
    }
}
