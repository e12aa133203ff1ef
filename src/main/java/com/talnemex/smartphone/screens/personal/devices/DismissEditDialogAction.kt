/*
 * Wraps a dismiss callback as a no-argument action that forwards each call.
 */
package com.talnemex.smartphone.screens.personal.devices

internal class DismissEditDialogAction(private val dismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        dismiss()
    }
}
