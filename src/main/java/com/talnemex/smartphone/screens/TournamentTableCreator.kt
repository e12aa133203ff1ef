/*
 * Builds a TournamentTableViewHolder for a table item's view and passes it
 * TournamentTableItemCallback, whose invoke does nothing; the Unit argument is ignored.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.sport.tables.TournamentTableItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.sport.TournamentTableViewHolder

object TournamentTableCreator : (Unit, View) -> DiffListViewHolder<TournamentTableItem> {
    override fun invoke(register: Unit, it: View): DiffListViewHolder<TournamentTableItem> {
        return TournamentTableViewHolder(it, TournamentTableItemCallback)
    }
}
