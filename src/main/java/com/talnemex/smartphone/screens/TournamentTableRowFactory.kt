/*
 * Builds the tournament table row holder from the item view alone; being an object, one factory
 * instance serves every call.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.sport.tables.TournamentTableRowItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.sport.TournamentTableRowViewHolder

internal object TournamentTableRowFactory : (Unit, View) -> DiffListViewHolder<TournamentTableRowItem> {
    override fun invoke(receiver: Unit, itemView: View) = TournamentTableRowViewHolder(itemView)
}
