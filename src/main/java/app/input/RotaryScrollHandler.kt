package app.input

import androidx.compose.ui.node.f_2

/**
 * Each callback gets the event and returns a Boolean.
 */
interface RotaryScrollHandler : f_2 {
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
