package com.talnemex.smartphone.screens.programDetails

// Default icon click handler of an event row: does nothing.
internal object EventRowNoOpAction : Function0<Unit> {

    /**
     * Intentionally empty so a row can be drawn without an icon action.
     */
    override fun invoke() {
    }
}
