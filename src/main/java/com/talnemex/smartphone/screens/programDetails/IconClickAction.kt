package com.talnemex.smartphone.screens.programDetails

// Forwards a click on an event row's icon to the icon click handler.
internal class IconClickAction(
    private val onIconClick: Function0<Unit>,
) : Function0<Unit> {

    /**
     * Adds no behaviour; it only wraps the handler in its own object.
     */
    override fun invoke() {
        onIconClick.invoke()
    }
}
