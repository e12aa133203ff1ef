/*
 * Builds an EventViewHolder typed to TournamentTableHeader from the item view alone, as a
 * singleton matching the (Unit, View) factory shape.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.content.sport.tables.TournamentTableHeader
import com.talnemex.difflist.DiffListViewHolder
import ui.list.EventViewHolder

internal object TournamentTableHeaderEventFactory : (Unit, View) -> DiffListViewHolder<TournamentTableHeader> {
    override fun invoke(receiver: Unit, itemView: View) = EventViewHolder<TournamentTableHeader>(itemView)
}
