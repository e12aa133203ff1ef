/*
 * A Compose node that receives rotary scroll events in a pre pass and a main pass, each returning
 * a Boolean.
 */
package app.input

import androidx.compose.ui.node.DelegatableNode

interface RotaryScrollHandler : DelegatableNode {
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
    fun onPreRotaryScrollEvent(event: RotaryScrollEvent): Boolean
}
