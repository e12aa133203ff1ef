package com.talnemex.smartphone.screens.programDetails

import com.talnemex.common.content.events.items.ProgramEventItem

// Forwards a click on an event row to the row's click handler with that row's event.
internal class ProgramItemClickAction(
    private val onProgramClick: Function1<ProgramEventItem, Unit>,
    private val item: ProgramEventItem,
) : Function0<Unit> {

    /**
     * Captures the item at construction, so each row passes its own event rather than whichever
     * one was last bound.
     */
    override fun invoke() {
        onProgramClick.invoke(item)
    }
}
