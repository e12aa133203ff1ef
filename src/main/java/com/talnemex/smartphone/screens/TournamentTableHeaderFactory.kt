/*
 * Builds the tournament table block header holder as a singleton factory, passing it a lambda with
 * an empty body, so that callback does nothing.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.sport.tables.TournamentTableBlockHeader
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.sport.TournamentTableHeaderViewHolder

internal object TournamentTableHeaderFactory : (Unit, View) -> DiffListViewHolder<TournamentTableBlockHeader> {
    override fun invoke(receiver: Unit, itemView: View) = TournamentTableHeaderViewHolder(itemView) {}
}
