/*
 * Builds the view holder for competition calendar items from an inflated view, passing the
 * calendar-item and program-event click handlers in as function references.
 */
package com.talnemex.smartphone.screens

import android.view.View

import com.talnemex.common.content.sport.CompetitionEventsCalendarItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.sport.CompetitionCalendarViewHolder

object CalendarItemCreator : (Unit, View) -> DiffListViewHolder<CompetitionEventsCalendarItem> {
    /**
     * The Unit argument carries nothing and is ignored; each call makes a new holder.
     */
    override fun invoke(register: Unit, it: View): DiffListViewHolder<CompetitionEventsCalendarItem> {
        return CompetitionCalendarViewHolder(
            it,
            CalendarItemClick::handleCalendarItemClick,
            ProgramEventClick::handleProgramEventClick
        )
    }
}
