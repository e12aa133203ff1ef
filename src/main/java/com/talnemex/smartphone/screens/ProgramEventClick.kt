package com.talnemex.smartphone.screens

import com.talnemex.common.content.events.items.ProgramEventItem

/**
 * Click handler kept as a no-op; program event items are bound without any click action.
 */
object ProgramEventClick {
    fun handleProgramEventClick(it: ProgramEventItem) {
        // Clicks on program events do nothing here.
    }
}
