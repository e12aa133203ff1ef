package com.talnemex.smartphone.screens.programDetails

import com.talnemex.common.content.events.items.ProgramEventItem

// Default row click handler of an event row: ignores the clicked event.
internal object EventRowItemClick : Function1<ProgramEventItem, Unit> {

    /**
     * Intentionally empty so a row can be drawn without a row action.
     */
    override fun invoke(item: ProgramEventItem) {
    }
}
